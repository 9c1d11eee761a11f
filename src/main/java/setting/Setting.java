package setting;

import module.Module;

public class Setting {
    private String name;
    private Module owner;

    public Setting(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Module getOwner() {
        return owner;
    }

    public void setOwner(Module owner) {
        this.owner = owner;
    }
}
