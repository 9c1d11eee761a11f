package utils;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the scanner does for one memory module: find the addresses holding value, write modifyvalue there,
 * and put value back on disable. Scantype 4 reads and writes the value as a float, 8 as a double, 0 neither.
 */
public class ModuleHelper {
    private String name;
    private double value;
    private int scantype;
    private double modifyvalue;
    private int pause = 0;
    private byte[] bytes;
    private List<Address> addies;

    public ModuleHelper(String name, double value, int scantype, double modifyvalue) {
        this(name, value, scantype, modifyvalue, true);
    }

    public ModuleHelper(String name, double value, int scantype, double modifyvalue, boolean addylistandbytes) {
        this.name = name;
        this.value = value;
        this.scantype = scantype;
        this.modifyvalue = modifyvalue;
        if (addylistandbytes) {
            addies = new CopyOnWriteArrayList<>();
            if (scantype == 4) {
                bytes = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putFloat((float) value).array();
            } else if (scantype == 8) {
                bytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(value).array();
            }
        }
    }

    public void beforescanMethod() {
    }

    /**
     * Adds an address for each occurrence of the value's bytes not listed yet.
     */
    public void scanMethod(byte[] data, long readAddress, ModuleHelper module) {
        int bufferOffset;
        int searchStart = 0;
        while ((bufferOffset = Helper.indexOf(data, module.getBytes(), searchStart)) != -1) {
            long exactAddress = readAddress + bufferOffset;
            boolean add = true;
            for (Address address : module.getAddies()) {
                if (address.getAddress() == exactAddress) {
                    add = false;
                    break;
                }
            }
            if (add) {
                module.addAddy(new Address(exactAddress));
            }
            searchStart = bufferOffset + module.getBytes().length;
        }
    }

    /**
     * Once the pause is over, writes the modify value to each unmodified address, and drops a modified
     * address that no longer holds it.
     */
    public void writeMethod(ModuleHelper module) {
        if (module.getPause() == 0) {
            List<Address> removeAddies = new ArrayList<>();
            for (Address address : module.getAddies()) {
                if (!address.isModified()) {
                    module.write(address.getAddress(), module.getModifyValue());
                    address.setModified(true);
                } else if (!module.holds(address.getAddress(), module.getModifyValue())) {
                    removeAddies.add(address);
                }
            }
            module.getAddies().removeAll(removeAddies);
        } else {
            module.setPause(module.getPause() - 1);
        }
    }

    /**
     * Writes the original value back where the modify value still stands.
     */
    public void disableMethod(ModuleHelper module) {
        for (Address address : module.getAddies()) {
            if (module.holds(address.getAddress(), module.getModifyValue())) {
                module.write(address.getAddress(), module.value);
            }
        }
    }

    /** Whether the address holds the value, compared in the scan type (a float holds (float) value). */
    private boolean holds(long address, double expected) {
        Memory memory = new Memory(scantype);
        if (!Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address), memory, scantype, null)) {
            return false;
        }
        return scantype == 4 ? memory.getFloat(0) == (float) expected : memory.getDouble(0) == expected;
    }

    private void write(long address, double newValue) {
        Memory memory = new Memory(scantype);
        if (scantype == 4) {
            memory.setFloat(0, (float) newValue);
        } else {
            memory.setDouble(0, newValue);
        }
        Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address), memory, scantype, null);
    }

    public String getName() {
        return name;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public double getModifyValue() {
        return modifyvalue;
    }

    public void setModifyValue(double modifyvalue) {
        this.modifyvalue = modifyvalue;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public List<Address> getAddies() {
        return addies;
    }

    public void addAddy(Address address) {
        addies.add(address);
    }
}
