package basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;

import java.awt.event.KeyEvent;

import module.Module;
import module.ModuleManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BindsTest {

    private int enables, disables;

    private final Module module = new Module("Bound", "combat", "") {
        @Override
        public void onEnable() {
            enables++;
        }

        @Override
        public void onDisable() {
            disables++;
        }
    };

    @BeforeEach
    void register() {
        ModuleManager.addModule(module);
    }

    @AfterEach
    void unregister() {
        ModuleManager.getModules().remove(module);
    }

    private void bind(int key, String type, String mode) {
        module.getBindSetting().setKey(key);
        module.getBindSetting().setType(type);
        module.getBindModeSetting().setValue(mode);
    }

    private static void key(int id, int nativeCode) {
        NativeKeyEvent event = new NativeKeyEvent(id, 0, 0, nativeCode, NativeKeyEvent.CHAR_UNDEFINED);
        if (id == NativeKeyEvent.NATIVE_KEY_PRESSED) {
            NativeHookListener.keyAdapter.nativeKeyPressed(event);
        } else {
            NativeHookListener.keyAdapter.nativeKeyReleased(event);
        }
    }

    private static void mouse(int id, int nativeButton) {
        NativeHookListener.mouseBind(new NativeMouseEvent(id, 0, 0, 0, 1, nativeButton), id == NativeMouseEvent.NATIVE_MOUSE_PRESSED);
    }

    @Test
    void toggleFlipsOnEachPress() {
        bind(KeyEvent.VK_K, "keyboard", "Toggle");
        key(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_K);
        key(NativeKeyEvent.NATIVE_KEY_RELEASED, NativeKeyEvent.VC_K);
        assertTrue(module.getEnabledSetting().getValue());
        assertEquals(1, enables);
        key(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_K);
        assertFalse(module.getEnabledSetting().getValue());
        assertEquals(1, disables);
    }

    @Test
    void holdEnablesWhileTheMiddleButtonIsHeld() {
        bind(2, "mouse", "Hold");
        mouse(NativeMouseEvent.NATIVE_MOUSE_PRESSED, NativeMouseEvent.BUTTON3);
        assertTrue(module.getEnabledSetting().getValue());
        mouse(NativeMouseEvent.NATIVE_MOUSE_RELEASED, NativeMouseEvent.BUTTON3);
        assertFalse(module.getEnabledSetting().getValue());
        assertEquals(1, enables);
        assertEquals(1, disables);
    }

    @Test
    void otherTypesAndUnboundModulesAreNotFired() {
        bind(3, "keyboard", "Toggle");
        mouse(NativeMouseEvent.NATIVE_MOUSE_PRESSED, NativeMouseEvent.BUTTON2);
        bind(127, "keyboard", "Toggle");
        key(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_DELETE);
        assertEquals(0, enables);
    }
}
