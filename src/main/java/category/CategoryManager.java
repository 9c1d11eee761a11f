package category;

import basic.Main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import module.ModuleManager;

import utils.Helper;

public class CategoryManager extends Main {
    public static CopyOnWriteArrayList<Category> categories = new CopyOnWriteArrayList<>();

    public static void setupCategories() {
        ArrayList<String> temp = new ArrayList<>();

        temp.add("combat");
        temp.add("movement");
        temp.add("player");
        temp.add("minigames");
        temp.add("config");

        for (String category : temp) {
            categories.add(new Category(category));
            frame.getContentPane().getComponent(0).repaint();
            Helper.sleep(200);
        }

        ModuleManager.setupModules();
    }

    public static Category getSelectedCategory() {
        for (Category category : categories) {
            if (category.isSelected()) {
                return category;
            }
        }
        return null;
    }
}
