package com.sun.jna.platform.win32;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.W32APIOptions;

/**
 * Stand-in for jna-platform's Kernel32 on Linux, for runs and tests here only: the calls the project
 * makes, with jna-platform's signatures, on plain Library (JNA refuses stdcall here), loading
 * stubs/kernel32.c. It goes before jna-platform on the classpath.
 */
public interface Kernel32 extends Library {
    Kernel32 INSTANCE = Native.load("kernel32", Kernel32.class, W32APIOptions.DEFAULT_OPTIONS);

    WinNT.HANDLE OpenProcess(int fdwAccess, boolean fInherit, int IDProcess);

    boolean ReadProcessMemory(WinNT.HANDLE hProcess, Pointer lpBaseAddress, Pointer lpBuffer, int nSize, IntByReference lpNumberOfBytesRead);

    boolean WriteProcessMemory(WinNT.HANDLE hProcess, Pointer lpBaseAddress, Pointer lpBuffer, int nSize, IntByReference lpNumberOfBytesWritten);
}
