package module.combat;

import module.Module;

import setting.types.CheckBoxSetting;
import setting.types.ComboBoxSetting;
import setting.types.SliderSetting;

public class BellCurve extends Module {
    public BellCurve() {
        super("BellCurve", "combat", "Normal Click Distribution using BellCurve graph");
    }

    public static String[] ActivationTypes = new String[] { "Chance", "Clicks", "Delay" };

    public static SliderSetting depth = new SliderSetting("Depth", 100D, 10D, 500D, 2);
    public static SliderSetting downwards = new SliderSetting("Downwards Speed", 10D, 10D, 100D, 2);
    public static SliderSetting upwards = new SliderSetting("Upwards Speed", 10D, 10D, 100D, 2);

    public static ComboBoxSetting activationtype = new ComboBoxSetting("Activation Type", ActivationTypes, "Chance");
    public static SliderSetting activationchance = new SliderSetting("Activation Chance", 30D, 5D, 100D, 2);

    public static CheckBoxSetting leftclicker = new CheckBoxSetting("Apply to LeftClicker", true);
    public static CheckBoxSetting rightclicker = new CheckBoxSetting("Apply to RightClicker", true);
    public static CheckBoxSetting triggerbot = new CheckBoxSetting("Apply to Triggerbot", true);

    @Override
    public void setupSettings() {
        super.setupSettings();
        this.addSetting(depth);
        this.addSetting(downwards);
        this.addSetting(upwards);

        this.addSetting(activationtype);
        this.addSetting(activationchance);

        this.addSetting(leftclicker);
        this.addSetting(rightclicker);
        this.addSetting(triggerbot);
    }

    @Override
    public void onEnable() {
        super.onEnable();
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }
}
