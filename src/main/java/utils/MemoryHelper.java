package utils;

import basic.Main;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinDef.LPARAM;
import com.sun.jna.platform.win32.WinDef.WPARAM;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melrora.MyKernel32;

/**
 * Finds the Minecraft windows, opens the chosen game process and posts clicks to its window.
 */
public class MemoryHelper {

    public static MyKernel32 myKernel32 = Native.load("kernel32", MyKernel32.class);

    /** GetCursorInfo, which jna-platform lacks; CURSORINFO is read as six ints (cbSize 24, flags, ...). */
    private interface CursorUser32 extends Library {
        CursorUser32 INSTANCE = Native.load("user32", CursorUser32.class);

        boolean GetCursorInfo(int[] cursorInfo);
    }

    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");
    private static final int WM_LBUTTONDOWN = 0x201, WM_LBUTTONUP = 0x202, WM_RBUTTONDOWN = 0x204, WM_RBUTTONUP = 0x205;

    private static HWND window;
    private static WinNT.HANDLE handle;
    private static String version;

    /**
     * Stores the titles of the top-level Minecraft windows ("Minecraft" and a version) in Main.minecrafts.
     */
    public static void getMinecrafts() {
        CopyOnWriteArrayList<String> titles = new CopyOnWriteArrayList<>();
        User32.INSTANCE.EnumWindows((hWnd, data) -> {
            char[] text = new char[512];
            User32.INSTANCE.GetWindowText(hWnd, text, text.length);
            String title = Native.toString(text);
            if (title.startsWith("Minecraft") && VERSION.matcher(title).find()) {
                titles.add(title);
            }
            return true;
        }, null);
        Main.minecrafts = titles;
    }

    /**
     * Opens the process of the window with this title, takes the version from the title and starts the scanner.
     */
    public static void initWindow(String title) {
        window = User32.INSTANCE.FindWindow(null, title);
        IntByReference pid = new IntByReference();
        User32.INSTANCE.GetWindowThreadProcessId(window, pid);
        Matcher matcher = VERSION.matcher(title);
        version = matcher.find() ? matcher.group() : null;
        handle = Kernel32.INSTANCE.OpenProcess(WinNT.PROCESS_ALL_ACCESS, false, pid.getValue());
        MemoryScanner.start();
    }

    public static WinNT.HANDLE getHandle() {
        return handle;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Posts a click to the game window, leaving the real mouse alone. Button 1 left, 2 right; state 1 down, 0 up.
     */
    public static void sendClick(int button, int state) {
        int message = button == 1 ? (state == 1 ? WM_LBUTTONDOWN : WM_LBUTTONUP) : (state == 1 ? WM_RBUTTONDOWN : WM_RBUTTONUP);
        // MK_LBUTTON is 1 and MK_RBUTTON 2, the same as the button numbers
        User32.INSTANCE.PostMessage(window, message, new WPARAM(state == 1 ? button : 0), new LPARAM(0));
    }

    public static boolean isCursorVisible() {
        int[] cursorInfo = { 24, 0, 0, 0, 0, 0 };
        CursorUser32.INSTANCE.GetCursorInfo(cursorInfo);
        return (cursorInfo[1] & 1) != 0; // CURSOR_SHOWING
    }
}
