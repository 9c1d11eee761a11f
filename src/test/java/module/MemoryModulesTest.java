package module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import module.combat.Reach;
import module.movement.JumpHeight;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utils.Address;
import utils.MemoryHelper;
import utils.MemoryScanner;
import utils.ModuleHelper;

/**
 * The memory modules, on this test process's own memory through the kernel32 stand-in.
 */
class MemoryModulesTest {

    @BeforeAll
    static void attachToOwnProcess() throws ReflectiveOperationException {
        set("handle", Kernel32.INSTANCE.OpenProcess(WinNT.PROCESS_ALL_ACCESS, false, (int) ProcessHandle.current().pid()));
        set("version", "1.8.9");
        if (ModuleManager.getModules().isEmpty()) {
            ModuleManager.setupModules();
        }
    }

    private static void set(String field, Object value) throws ReflectiveOperationException {
        Field f = MemoryHelper.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @AfterEach
    void disableAll() {
        for (Module module : ModuleManager.getModules()) {
            if (module.getEnabledSetting().getValue()) {
                module.getEnabledSetting().toggle();
            }
        }
    }

    private static ModuleHelper enable(String name) {
        ModuleManager.getModuleByName(name).getEnabledSetting().toggle();
        return MemoryScanner.enabledmodules.stream().filter(h -> h.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void enabledSettingAddsAndRemovesTheHelper() {
        for (String name : List.of("Reach", "JumpHeight", "FastLadder", "WaterPush", "NoSlowDown")) {
            ModuleHelper helper = enable(name);
            assertTrue(MemoryScanner.enabledmodules.contains(helper), name);
            ModuleManager.getModuleByName(name).getEnabledSetting().toggle();
            assertFalse(MemoryScanner.enabledmodules.contains(helper), name);
        }
    }

    @Test
    void jumpHeightWritesItsValueAndRestoresIt() {
        Memory memory = new Memory(16);
        memory.clear();
        memory.setFloat(8, 0.42f);
        ModuleHelper helper = enable("JumpHeight");
        helper.scanMethod(memory.getByteArray(0, 16), Pointer.nativeValue(memory), helper);
        helper.writeMethod(helper);
        assertEquals(0.84f, memory.getFloat(8));
        ModuleManager.getModuleByName("JumpHeight").getEnabledSetting().toggle();
        assertEquals(0.42f, memory.getFloat(8));
    }

    @Test
    void sliderChangeReachesTheHelper() {
        ModuleHelper helper = enable("JumpHeight");
        Address address = new Address(1);
        address.setModified(true);
        helper.addAddy(address);
        JumpHeight jump = (JumpHeight) ModuleManager.getModuleByName("JumpHeight");
        jump.jumpheight.setValue(4);
        try {
            assertEquals(5, helper.getPause());
            assertEquals(0.42 * 4, helper.getModifyValue(), 1e-9);
            assertFalse(address.isModified());
        } finally {
            jump.jumpheight.setValue(2);
        }
    }

    @Test
    void reachPairsThreeWithFourAndAHalf() {
        Memory memory = new Memory(0x200);
        memory.clear();
        memory.setDouble(0x100, 3.0);
        memory.setDouble(0x108, 4.5);
        ModuleHelper helper = enable("Reach");
        helper.beforescanMethod();
        helper.scanMethod(memory.getByteArray(0, 0x200), Pointer.nativeValue(memory), helper);
        helper.writeMethod(helper);
        Reach.setReach(4.5);
        assertEquals(4.5, memory.getDouble(0x100));
        assertEquals(6.0, memory.getDouble(0x108));
        ModuleManager.getModuleByName("Reach").getEnabledSetting().toggle();
        assertEquals(3.0, memory.getDouble(0x100));
        assertEquals(4.5, memory.getDouble(0x108));
    }

    @Test
    void reachLooksForTheFourAndAHalfWithinFiftyBytes() {
        Memory memory = new Memory(0x200);
        memory.clear();
        long three = Pointer.nativeValue(memory) + 0x100;
        memory.setDouble(0x100 + 12, 4.5);
        assertEquals(three + 12, Reach.find45(three, new Memory(4), new Memory(8)).getAddress());
        memory.setDouble(0x100 + 12, 0);
        memory.setDouble(0x100 + 64, 4.5);
        assertNull(Reach.find45(three, new Memory(4), new Memory(8)));
    }

    @Test
    void noSlowDownFindsBothPatterns() {
        ByteBuffer data = ByteBuffer.allocate(400).order(ByteOrder.nativeOrder());
        data.putFloat(44, 6.0f).putFloat(48, 0.2f).putFloat(52, -46.82f);
        data.putFloat(200, 0.2f).putFloat(204, 0.2f);
        for (int at = 208; at < 224; at += 4) {
            data.putFloat(at, 1.67f);
        }
        ModuleHelper helper = enable("NoSlowDown");
        helper.scanMethod(data.array(), 0x1000, helper);
        List<Address> found = helper.getAddies();
        assertEquals(2, found.size());
        assertEquals(0x1000 + 48, found.get(0).getAddress());
        assertEquals(0, found.get(0).getAddress2());
        assertEquals(0x1000 + 200, found.get(1).getAddress());
        assertEquals(0x1000 + 204, found.get(1).getAddress2());
    }
}
