package category;

import java.util.concurrent.CopyOnWriteArrayList;

import module.Module;

public class Category {
    private String name;
    private CopyOnWriteArrayList<Module> modules = new CopyOnWriteArrayList<>();
    private boolean selected = false;
    private Module selectedModule = null;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addModule(Module module) {
        modules.add(module);
    }

    public CopyOnWriteArrayList<Module> getModules() {
        return modules;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Module getSelectedModule() {
        return selectedModule;
    }

    public void setSelectedModule(Module selectedModule) {
        this.selectedModule = selectedModule;
    }
}
