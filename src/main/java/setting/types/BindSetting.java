package setting.types;

import setting.Setting;

/**
 * Key 127 means no bind. A "keyboard" bind holds an AWT key code, a "mouse" bind an AWT button number.
 */
public class BindSetting extends Setting {
    private int key;
    private String type = "keyboard";
    private boolean listening = false;

    public BindSetting(int key) {
        super("Bind");
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }
}
