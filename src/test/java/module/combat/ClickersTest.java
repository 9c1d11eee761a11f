package module.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import module.Module;
import module.ModuleManager;

import org.junit.jupiter.api.Test;

import setting.types.SliderSetting;

import utils.Helper;

class ClickersTest {

    @Test
    void clickersKeepRunningWithTheMinimumAboveTheMaximum() throws ReflectiveOperationException {
        if (ModuleManager.getModules().isEmpty()) {
            ModuleManager.setupModules();
        }
        for (Map.Entry<String, String> clicker : Map.of("LeftClicker", "leftClickerThread", "RightClicker", "rightClickerThread").entrySet()) {
            Module module = ModuleManager.getModuleByName(clicker.getKey());
            SliderSetting mincps = (SliderSetting) module.getSettingByName("Minimum CPS");
            mincps.setValue(20);
            module.getEnabledSetting().toggle();
            try {
                Helper.sleep(200);
                Field thread = module.getClass().getDeclaredField(clicker.getValue());
                thread.setAccessible(true);
                assertTrue(((Thread) thread.get(module)).isAlive(), clicker.getKey());
            } finally {
                module.getEnabledSetting().toggle();
                mincps.setValue(10);
            }
        }
    }
}
