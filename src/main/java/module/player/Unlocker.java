package module.player;

import module.Module;

public class Unlocker extends Module {
    public Unlocker() {
        super("Unlocker", "player", "");
    }
}
