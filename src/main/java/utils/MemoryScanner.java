package utils;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.ptr.LongByReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import melrora.MyKernel32;

/**
 * Hands every committed read-write region of the game to the helpers of the enabled memory modules,
 * then lets each write.
 */
public class MemoryScanner {

    public static CopyOnWriteArrayList<ModuleHelper> enabledmodules = new CopyOnWriteArrayList<>();

    private static Thread scannerThread;

    public static void add(ModuleHelper helper) {
        enabledmodules.add(helper);
    }

    public static void remove(String name) {
        for (ModuleHelper helper : enabledmodules) {
            if (helper.getName().equalsIgnoreCase(name)) {
                // under the helper's lock, so a pass running now writes either before the restore or not at all
                synchronized (helper) {
                    enabledmodules.remove(helper);
                    helper.disableMethod(helper);
                }
            }
        }
    }

    static synchronized void start() {
        if (scannerThread == null) {
            scannerThread = new Thread(() -> {
                while (true) {
                    if (!enabledmodules.isEmpty()) {
                        scan();
                    }
                    Helper.sleep(100);
                }
            });
            scannerThread.setDaemon(true);
            scannerThread.start();
        }
    }

    static void scan() {
        List<ModuleHelper> helpers = new ArrayList<>(enabledmodules);
        for (ModuleHelper helper : helpers) {
            helper.beforescanMethod();
        }

        MemoryBasicInformation mbi = new MemoryBasicInformation();
        final int bufferSize = 1024 * 1024;
        Memory buffer = new Memory(bufferSize);
        LongByReference bytesRead = new LongByReference();
        for (long address = 0; address < 0x7FFFFFFFFFFFL; address = Pointer.nativeValue(mbi.BaseAddress) + mbi.RegionSize) {
            if (MemoryHelper.myKernel32.VirtualQueryEx(MemoryHelper.getHandle(), new Pointer(address), mbi, new BaseTSD.SIZE_T(mbi.size())) == 0) {
                break;
            }
            if (mbi.State != MyKernel32.MEM_COMMIT || mbi.Protect != MyKernel32.PAGE_READWRITE) {
                continue;
            }
            long base = Pointer.nativeValue(mbi.BaseAddress);
            for (long offset = 0; offset < mbi.RegionSize; offset += bufferSize) {
                long readAddress = base + offset;
                long toRead = Math.min(bufferSize, mbi.RegionSize - offset);
                if (!MemoryHelper.myKernel32.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(readAddress), buffer, toRead, bytesRead)) {
                    continue;
                }
                byte[] data = buffer.getByteArray(0, (int) bytesRead.getValue());
                for (ModuleHelper helper : helpers) {
                    helper.scanMethod(data, readAddress, helper);
                }
            }
        }

        for (ModuleHelper helper : helpers) {
            synchronized (helper) {
                if (enabledmodules.contains(helper)) {
                    helper.writeMethod(helper);
                }
            }
        }
    }
}
