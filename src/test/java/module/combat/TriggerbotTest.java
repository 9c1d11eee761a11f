package module.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class TriggerbotTest {

    /** Runs checkAll() with these candidates held in memory and none spilled to files. */
    private static boolean checkAll(Triggerbot triggerbot, long... candidates) throws ReflectiveOperationException {
        Field addresses = Triggerbot.class.getDeclaredField("addresses");
        addresses.setAccessible(true);
        ((LongOpenHashSet) addresses.get(triggerbot)).addAll(LongOpenHashSet.of(candidates));
        Method checkAll = Triggerbot.class.getDeclaredMethod("checkAll");
        checkAll.setAccessible(true);
        return (boolean) checkAll.invoke(triggerbot);
    }

    @Test
    void oneCandidateInMemoryIsKept() throws ReflectiveOperationException {
        Triggerbot triggerbot = new Triggerbot();
        assertTrue(checkAll(triggerbot, 0x700000000L));
        Field addresses = Triggerbot.class.getDeclaredField("addresses");
        addresses.setAccessible(true);
        assertEquals(LongOpenHashSet.of(0x700000000L), addresses.get(triggerbot));
    }

    @Test
    void twoCandidatesInMemoryAreNotYetDone() throws ReflectiveOperationException {
        assertFalse(checkAll(new Triggerbot(), 0x700000000L, 0x700000010L));
    }
}
