package com.sun.jna.platform.win32;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinDef.LPARAM;
import com.sun.jna.platform.win32.WinDef.WPARAM;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.W32APIOptions;

/**
 * Stand-in for jna-platform's User32 on Linux, for runs and tests here only: the calls the project
 * makes, with jna-platform's signatures, on plain Library (JNA refuses stdcall here), loading
 * stubs/user32.c. It goes before jna-platform on the classpath.
 */
public interface User32 extends Library {
    User32 INSTANCE = Native.load("user32", User32.class, W32APIOptions.DEFAULT_OPTIONS);

    HWND FindWindow(String lpClassName, String lpWindowName);

    int GetWindowText(HWND hWnd, char[] lpString, int nMaxCount);

    int GetWindowThreadProcessId(HWND hWnd, IntByReference lpdwProcessId);

    void PostMessage(HWND hWnd, int msg, WPARAM wParam, LPARAM lParam);

    /** The stand-in library's own: the top-level windows, as window ids. */
    int GetWindowList(long[] windows, int max);

    /** Calls the callback in Java for each top-level window until it returns false. */
    default boolean EnumWindows(WinUser.WNDENUMPROC lpEnumFunc, Pointer data) {
        long[] windows = new long[512];
        int count = GetWindowList(windows, windows.length);
        for (int i = 0; i < count; i++) {
            if (!lpEnumFunc.callback(new HWND(new Pointer(windows[i])), data)) {
                break;
            }
        }
        return true;
    }
}
