package setting.types;

import setting.Setting;

public class CheckBoxSetting extends Setting {
    private boolean value;

    public CheckBoxSetting(String name, boolean value) {
        super(name);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    /**
     * Flips the value. For a module's Enabled setting the owner's onEnable() or onDisable() runs
     * after the new value is set, because the module threads loop while it is true.
     */
    public void toggle() {
        value = !value;
        if (getOwner() != null && getOwner().getEnabledSetting() == this) {
            if (value) {
                getOwner().onEnable();
            } else {
                getOwner().onDisable();
            }
        }
    }
}
