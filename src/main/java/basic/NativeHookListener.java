package basic;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseListener;

/**
 * Registers the global hook on construction and ends the process with status 1 if registration
 * fails.
 */
public class NativeHookListener implements NativeKeyListener, NativeMouseListener {

    /**
     * These flags track physical button state system-wide, including clicks outside the window.
     * They are updated on the hook's own thread.
     */
    public static boolean leftClickPressed = false;
    public static boolean rightClickPressed = false;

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

    @Override
    public void nativeKeyPressed(NativeKeyEvent nativeKeyEvent) {
    }

    @Override
    public void nativeKeyReleased(NativeKeyEvent nativeKeyEvent) {
    }

    @Override
    public void nativeKeyTyped(NativeKeyEvent nativeKeyEvent) {
    }

    @Override
    public void nativeMouseClicked(NativeMouseEvent nativeMouseEvent) {
    }

    @Override
    public void nativeMousePressed(NativeMouseEvent e) {
        if (e.getButton() == NativeMouseEvent.BUTTON1) {
            leftClickPressed = true;
        }
        // In this library BUTTON2 is the right button, unlike AWT where BUTTON2 is the middle one.
        if (e.getButton() == NativeMouseEvent.BUTTON2) {
            rightClickPressed = true;
        }
    }

    @Override
    public void nativeMouseReleased(NativeMouseEvent e) {
        if (e.getButton() == NativeMouseEvent.BUTTON1) {
            leftClickPressed = false;
        }
        if (e.getButton() == NativeMouseEvent.BUTTON2) {
            rightClickPressed = false;
        }
    }

    /**
     * Standalone entry point that only registers the hook.
     */
    public static void main(String[] args) {
        new NativeHookListener();
    }
}
