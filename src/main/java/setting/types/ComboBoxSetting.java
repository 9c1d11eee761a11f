package setting.types;

import setting.Setting;

public class ComboBoxSetting extends Setting {
    private String[] options;
    private String value;
    /** True while the option list is open. */
    private boolean active = false;

    public ComboBoxSetting(String name, String[] options, String value) {
        super(name);
        this.options = options;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getOptions() {
        return options;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
