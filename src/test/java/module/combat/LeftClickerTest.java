package module.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import module.ModuleManager;

import org.junit.jupiter.api.Test;

import utils.Helper;

class LeftClickerTest {

    @Test
    void leftClickerKeepsRunningWithTheMinimumAboveTheMaximum() throws ReflectiveOperationException {
        if (ModuleManager.getModules().isEmpty()) {
            ModuleManager.setupModules();
        }
        LeftClicker clicker = (LeftClicker) ModuleManager.getModuleByName("LeftClicker");
        clicker.mincps.setValue(20);
        clicker.getEnabledSetting().toggle();
        try {
            Helper.sleep(200);
            Field thread = LeftClicker.class.getDeclaredField("leftClickerThread");
            thread.setAccessible(true);
            assertTrue(((Thread) thread.get(clicker)).isAlive());
        } finally {
            clicker.getEnabledSetting().toggle();
            clicker.mincps.setValue(10);
        }
    }
}
