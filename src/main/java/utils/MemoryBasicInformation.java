package utils;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * MEMORY_BASIC_INFORMATION as Windows x64 lays it out.
 */
@Structure.FieldOrder({ "BaseAddress", "AllocationBase", "AllocationProtect", "RegionSize", "State", "Protect", "Type" })
public class MemoryBasicInformation extends Structure {
    public Pointer BaseAddress;
    public Pointer AllocationBase;
    public int AllocationProtect;
    public long RegionSize;
    public int State;
    public int Protect;
    public int Type;
}
