package module.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import module.ModuleManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import utils.Helper;
import utils.MemoryHelper;

class TriggerbotTest {

    @BeforeAll
    static void attachToOwnProcess() throws ReflectiveOperationException {
        Field handle = MemoryHelper.class.getDeclaredField("handle");
        handle.setAccessible(true);
        handle.set(null, Kernel32.INSTANCE.OpenProcess(WinNT.PROCESS_ALL_ACCESS, false, (int) ProcessHandle.current().pid()));
        if (ModuleManager.getModules().isEmpty()) {
            ModuleManager.setupModules();
        }
    }

    private static Object field(Triggerbot triggerbot, String name) throws ReflectiveOperationException {
        Field field = Triggerbot.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(triggerbot);
    }

    /** Runs checkAll() with these candidates held in memory and none spilled to files. */
    private static boolean checkAll(Triggerbot triggerbot, long... candidates) throws ReflectiveOperationException {
        ((LongOpenHashSet) field(triggerbot, "addresses")).addAll(LongOpenHashSet.of(candidates));
        Method checkAll = Triggerbot.class.getDeclaredMethod("checkAll");
        checkAll.setAccessible(true);
        return (boolean) checkAll.invoke(triggerbot);
    }

    @Test
    void oneCandidateInMemoryIsKept() throws ReflectiveOperationException {
        Triggerbot triggerbot = new Triggerbot();
        assertTrue(checkAll(triggerbot, 0x700000000L));
        assertEquals(LongOpenHashSet.of(0x700000000L), field(triggerbot, "addresses"));
    }

    @Test
    void twoCandidatesInMemoryAreNotYetDone() throws ReflectiveOperationException {
        assertFalse(checkAll(new Triggerbot(), 0x700000000L, 0x700000010L));
    }

    @Test
    void filteringCandidatesSpreadOverGigabytesKeepsTheMatchingOnes() throws ReflectiveOperationException {
        Memory memory = new Memory(16);
        memory.clear();
        memory.setByte(0, (byte) 1);
        long at = Pointer.nativeValue(memory);
        Triggerbot triggerbot = new Triggerbot();
        LongOpenHashSet candidates = (LongOpenHashSet) field(triggerbot, "addresses");
        candidates.add(at + 1);
        // each under 1 MB from the one before, over more than 2 GB in all
        for (long i = 0; i < 2200; i++) {
            candidates.add(at + i * 1_000_000L);
        }
        Method filter = Triggerbot.class.getDeclaredMethod("filterAddressesForValue", byte.class);
        filter.setAccessible(true);
        filter.invoke(triggerbot, (byte) 1);
        assertTrue(candidates.contains(at));
        assertFalse(candidates.contains(at + 1));
    }

    @Test
    void clicksWithTheMinimumAboveTheMaximumAndLetsGoWhenDisabled() throws Exception {
        Triggerbot triggerbot = (Triggerbot) ModuleManager.getModuleByName("Triggerbot");
        Memory trigger = new Memory(8);
        trigger.setLong(0, 1);
        Field hitbox = Triggerbot.class.getDeclaredField("foundHitboxAddy");
        Field triggerAddress = Triggerbot.class.getDeclaredField("foundTriggerAddy");
        hitbox.setAccessible(true);
        triggerAddress.setAccessible(true);
        hitbox.set(null, Pointer.nativeValue(trigger));
        triggerAddress.set(null, Pointer.nativeValue(trigger));
        triggerbot.breakblocks.toggle();
        triggerbot.mincps.setValue(20);
        try {
            triggerbot.getEnabledSetting().toggle();
            for (int i = 0; i < 100 && !triggerbot.leftClickHeld; i++) {
                Helper.sleep(20);
            }
            assertTrue(triggerbot.leftClickHeld);
            triggerbot.getEnabledSetting().toggle();
            ((Thread) field(triggerbot, "triggerScannerThread")).join(2000);
            assertFalse(triggerbot.leftClickHeld);
        } finally {
            if (triggerbot.getEnabledSetting().getValue()) {
                triggerbot.getEnabledSetting().toggle();
            }
            triggerbot.breakblocks.toggle();
            triggerbot.mincps.setValue(10);
            hitbox.set(null, 0L);
            triggerAddress.set(null, 0L);
        }
    }
}
