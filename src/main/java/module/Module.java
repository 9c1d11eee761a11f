package module;

import category.Category;
import category.CategoryManager;

import java.util.ArrayList;
import java.util.List;

import setting.Setting;
import setting.types.BindSetting;
import setting.types.CheckBoxSetting;
import setting.types.ComboBoxSetting;

public class Module {
    private List<Setting> settings;
    private String name;
    private String categoryName;
    private String information;
    private int key;

    private CheckBoxSetting enabled = new CheckBoxSetting("Enabled", false);
    private BindSetting bind = new BindSetting(127);
    public ComboBoxSetting bindmode = new ComboBoxSetting("Bind Mode", ModuleManager.BindModes, "Hold");

    private double scrollOffset = 0D;
    private double maxscrollOffset = 0D;

    public Module(String name, String category, String information) {
        this.name = name;
        this.categoryName = category;
        this.information = information;
        this.settings = new ArrayList<>();

        for (Category listedCategory : CategoryManager.categories) {
            if (listedCategory.getName().toLowerCase().equalsIgnoreCase(this.categoryName.toLowerCase())) {
                listedCategory.addModule(this);
                break;
            }
        }
    }

    public void addSetting(Setting setting) {
        settings.add(setting);
        setting.setOwner(this);
    }

    public void removeSetting(Setting setting) {
        settings.remove(setting);
    }

    public Setting getSettingByName(String name) {
        for (Setting setting : this.settings) {
            if (setting.getName().equals(name)) {
                return setting;
            }
        }
        return null;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public String getInformation() {
        return information;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return categoryName;
    }

    public void setCategory(String category) {
        this.categoryName = category;
    }

    public void onEnable() {
        // Implement onEnable logic in the child class if needed
    }

    public void onDisable() {
        // Implement onDisable logic in the child class if needed
    }

    public void setupSettings() {
        this.addSetting(enabled);
        this.addSetting(bind);
        this.addSetting(bindmode);
    }

    // + Getters/Setters

    public CheckBoxSetting getEnabledSetting() {
        return enabled;
    }

    public BindSetting getBindSetting() {
        return bind;
    }

    public ComboBoxSetting getBindModeSetting() {
        return bindmode;
    }

    public double getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(double scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public double getMaxScrollOffset() {
        return maxscrollOffset;
    }

    public void setMaxScrollOffset(double maxscrollOffset) {
        this.maxscrollOffset = maxscrollOffset;
    }
}
