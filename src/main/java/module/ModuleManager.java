package module;

import java.util.concurrent.CopyOnWriteArrayList;

import module.combat.BellCurve;
import module.combat.LeftClicker;
import module.combat.Reach;
import module.combat.RightClicker;
import module.combat.Triggerbot;
import module.movement.FastLadder;
import module.movement.JumpHeight;
import module.movement.NoSlowDown;
import module.movement.WaterPush;
import module.player.Unlocker;

public class ModuleManager {
    public static CopyOnWriteArrayList<Module> modules = new CopyOnWriteArrayList<>();

    public static String[] BindModes = new String[] { "Hold", "Toggle" };

    public static void setupModules() {
        addModule(new BellCurve());
        addModule(new LeftClicker());
        addModule(new Reach());
        addModule(new RightClicker());
        addModule(new Triggerbot());

        addModule(new WaterPush());

        addModule(new JumpHeight());
        addModule(new NoSlowDown());
        addModule(new FastLadder());
        addModule(new Unlocker());
    };

    public static void addModule(Module module) {
        modules.add(module);
        module.setupSettings();
    }

    public static CopyOnWriteArrayList<Module> getModules() {
        return modules;
    }

    public static Module getModuleByName(String name) {
        for (Module module : ModuleManager.getModules()) {
            if (module.getName().equalsIgnoreCase(name)) {
                return module;
            }
        }
        return null;
    }
}
