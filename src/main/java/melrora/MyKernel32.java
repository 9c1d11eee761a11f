package melrora;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.LongByReference;

import utils.MemoryBasicInformation;

public interface MyKernel32 extends Library {

    // Memory states
    int MEM_COMMIT = 0x1000;
    int MEM_RESERVE = 0x2000;
    int MEM_DECOMMIT = 0x4000;
    int MEM_RELEASE = 0x8000;

    // Memory protection constants
    int PAGE_NOACCESS = 0x01;
    int PAGE_READONLY = 0x02;
    int PAGE_READWRITE = 0x04;
    int PAGE_WRITECOPY = 0x08;
    int PAGE_EXECUTE = 0x10;
    int PAGE_EXECUTE_READ = 0x20;
    int PAGE_EXECUTE_READWRITE = 0x40;
    int PAGE_EXECUTE_WRITECOPY = 0x80;
    int PAGE_GUARD = 0x100;
    int PAGE_NOCACHE = 0x200;
    int PAGE_WRITECOMBINE = 0x400;

    int MEM_RESET = 0x80000;
    int MEM_PHYSICAL = 0x400000;
    int MEM_TOP_DOWN = 0x100000;
    int MEM_WRITE_WATCH = 0x200000;
    int MEM_LARGE_PAGES = 0x20000000;

    int VirtualQueryEx(WinNT.HANDLE hProcess, Pointer lpAddress, MemoryBasicInformation lpBuffer, BaseTSD.SIZE_T dwLength);

    boolean ReadProcessMemory(WinNT.HANDLE hProcess, Pointer lpBaseAddress, Pointer lpBuffer, long nSize, LongByReference lpNumberOfBytesRead);
}
