/*
 * Hooks keyboard and mouse input across the whole system, not only while the window has focus, and
 * turns it into module toggles. Native key events pass through a SwingKeyAdapter to become AWT key
 * codes. Native mouse buttons are remapped to AWT numbers, so both match the key and type stored
 * in a module's bind. fireBinds then flips the Enabled setting of each matching module. The left
 * and right button states are also kept in two public static flags.
 */
package basic;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseListener;

import java.awt.event.KeyEvent;

import module.Module;
import module.ModuleManager;

import setting.types.BindSetting;

public class NativeHookListener implements NativeKeyListener, NativeMouseListener {

    /**
     * True between a native left press and its release, whichever window has focus.
     */
    public static boolean leftClickPressed = false;
    /**
     * Same for native BUTTON2, which mouseBind treats as the right button.
     */
    public static boolean rightClickPressed = false;

    /**
     * A failed registration ends the process with status 1 before any listener is added.
     */
    public NativeHookListener() {
        // Register the native hook
        try {
            GlobalScreen.registerNativeHook();
        } catch (NativeHookException e) {
            System.err.println("Error registering native hook.");
            e.printStackTrace();
            System.exit(1);
        }

        // Listen to keyboard and mouse input
        GlobalScreen.addNativeKeyListener(this);
        GlobalScreen.addNativeMouseListener(this);
    }

    /**
     * Turns native key events into AWT key codes, which keyboard binds hold.
     */
    static final SwingKeyAdapter keyAdapter = new SwingKeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            fireBinds("keyboard", e.getKeyCode(), true);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            fireBinds("keyboard", e.getKeyCode(), false);
        }
    };

    /**
     * Mouse binds hold AWT button numbers: native BUTTON2 is AWT 3 (right), native BUTTON3 is AWT 2 (middle).
     */
    static void mouseBind(NativeMouseEvent e, boolean pressed) {
        // Left (1) and any button beyond the first three pass through unchanged.
        int button = e.getButton() == NativeMouseEvent.BUTTON2 ? 3 : e.getButton() == NativeMouseEvent.BUTTON3 ? 2 : e.getButton();
        fireBinds("mouse", button, pressed);
    }

    /**
     * "Toggle" flips the Enabled setting on each press, "Hold" keeps it on while the bind is held.
     */
    static void fireBinds(String type, int key, boolean pressed) {
        // Skips each module whose bind key is 127, whose bind is still capturing, or whose key or
        // type differs from the event.
        for (Module module : ModuleManager.getModules()) {
            BindSetting bind = module.getBindSetting();
            if (bind.getKey() == 127 || bind.isListening() || bind.getKey() != key || !bind.getType().equals(type)) {
                continue;
            }
            boolean toggle = module.getBindModeSetting().getValue().equals("Toggle");
            // Hold mode toggles only when the event differs from the current state. A press while
            // off turns the module on, the release while on turns it off, and repeated presses
            // while on change nothing. Toggle mode flips on every press event and ignores
            // releases.
            if (toggle ? pressed : pressed != module.getEnabledSetting().getValue()) {
                module.getEnabledSetting().toggle();
            }
        }
    }

    @Override
    public void nativeKeyPressed(NativeKeyEvent nativeKeyEvent) {
        // The adapter converts the event and calls keyPressed above with an AWT KeyEvent.
        keyAdapter.nativeKeyPressed(nativeKeyEvent);
    }

    @Override
    public void nativeKeyReleased(NativeKeyEvent nativeKeyEvent) {
        keyAdapter.nativeKeyReleased(nativeKeyEvent);
    }

    /**
     * Typed events are ignored; binds react to presses and releases only.
     */
    @Override
    public void nativeKeyTyped(NativeKeyEvent nativeKeyEvent) {
    }

    @Override
    public void nativeMouseClicked(NativeMouseEvent nativeMouseEvent) {
    }

    @Override
    public void nativeMousePressed(NativeMouseEvent e) {
        // The button flags are updated before any bind fires.
        if (e.getButton() == NativeMouseEvent.BUTTON1) {
            leftClickPressed = true;
        }
        if (e.getButton() == NativeMouseEvent.BUTTON2) {
            rightClickPressed = true;
        }
        mouseBind(e, true);
    }

    @Override
    public void nativeMouseReleased(NativeMouseEvent e) {
        if (e.getButton() == NativeMouseEvent.BUTTON1) {
            leftClickPressed = false;
        }
        if (e.getButton() == NativeMouseEvent.BUTTON2) {
            rightClickPressed = false;
        }
        mouseBind(e, false);
    }

    public static void main(String[] args) {
        new NativeHookListener();
    }
}
