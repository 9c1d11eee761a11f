/*
 * Stand-in for Windows' kernel32.dll on Linux (libkernel32.so), for runs and tests here only.
 * It holds the calls the project makes: OpenProcess, ReadProcessMemory, WriteProcessMemory over
 * /proc/<pid>/mem, and VirtualQueryEx from /proc/<pid>/maps with Windows' region semantics.
 * A process handle carries the pid. The bytes-done count is stored as 32 bits, which serves both
 * jna-platform's IntByReference and MyKernel32's zeroed LongByReference on little-endian machines.
 */
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define MEM_COMMIT 0x1000
#define MEM_FREE 0x10000
#define MEM_PRIVATE 0x20000
#define PAGE_NOACCESS 0x01
#define TOP 0x800000000000UL

typedef struct {
    uint64_t BaseAddress, AllocationBase;
    uint32_t AllocationProtect;
    uint64_t RegionSize;
    uint32_t State, Protect, Type;
} MEMORY_BASIC_INFORMATION;

void *OpenProcess(int desiredAccess, int inherit, int pid) {
    (void) desiredAccess; (void) inherit;
    char path[64];
    snprintf(path, sizeof path, "/proc/%d/mem", pid);
    return access(path, F_OK) == 0 ? (void *) (intptr_t) pid : NULL;
}

static int transfer(void *process, uint64_t address, void *buffer, uint32_t size, uint32_t *done, int write) {
    char path[64];
    snprintf(path, sizeof path, "/proc/%d/mem", (int) (intptr_t) process);
    int fd = open(path, write ? O_WRONLY : O_RDONLY);
    ssize_t n = -1;
    if (fd >= 0) {
        n = write ? pwrite(fd, buffer, size, (off_t) address) : pread(fd, buffer, size, (off_t) address);
        close(fd);
    }
    if (done) *done = n > 0 ? (uint32_t) n : 0;
    return n == (ssize_t) size;
}

int ReadProcessMemory(void *process, void *address, void *buffer, uint32_t size, uint32_t *done) {
    return transfer(process, (uint64_t) (uintptr_t) address, buffer, size, done, 0);
}

int WriteProcessMemory(void *process, void *address, void *buffer, uint32_t size, uint32_t *done) {
    return transfer(process, (uint64_t) (uintptr_t) address, buffer, size, done, 1);
}

static uint32_t protection(const char *perms) {
    int r = perms[0] == 'r', w = perms[1] == 'w', x = perms[2] == 'x';
    if (!r && !w && !x) return PAGE_NOACCESS;
    if (x) return w ? 0x40 : (r ? 0x20 : 0x10); /* PAGE_EXECUTE_READWRITE, _READ, PAGE_EXECUTE */
    return w ? 0x04 : 0x02;                     /* PAGE_READWRITE, PAGE_READONLY */
}

int VirtualQueryEx(void *process, void *address, MEMORY_BASIC_INFORMATION *info, size_t length) {
    uint64_t at = (uint64_t) (uintptr_t) address & ~0xFFFUL, start, end, next = TOP;
    char path[64], line[512], perms[8] = "";
    if (at >= TOP || length < sizeof *info) return 0;
    snprintf(path, sizeof path, "/proc/%d/maps", (int) (intptr_t) process);
    FILE *maps = fopen(path, "r");
    if (!maps) return 0;
    int found = 0;
    while (fgets(line, sizeof line, maps)) {
        if (sscanf(line, "%lx-%lx %4s", &start, &end, perms) != 3 || end <= at || start >= TOP) continue;
        if (start <= at) found = 1, next = end;
        else next = start;
        break;
    }
    fclose(maps);
    memset(info, 0, sizeof *info);
    info->BaseAddress = at;
    info->RegionSize = next - at;
    info->State = found ? MEM_COMMIT : MEM_FREE;
    info->Protect = found ? protection(perms) : PAGE_NOACCESS;
    if (found) info->AllocationBase = start, info->AllocationProtect = info->Protect, info->Type = MEM_PRIVATE;
    return sizeof *info;
}
