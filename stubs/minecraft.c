/*
 * Stand-in for a running Minecraft, for runs here only (Xlib): a window titled by its first argument
 * (default "Minecraft 1.8.9") with _NET_WM_PID set, holding the values the modules look for in one page
 * mapped at 0x700000000: the hitbox flag byte (1), right after it the 4-byte trigger value (0), the
 * reach pair as doubles {3.0, 4.5} (9.0 instead of 3.0 from version 1.14), jump 0.42f, ladder 0.2,
 * water push 0.014 and the slowdown floats {6.0f, 0.2f, -46.82f}. F3+B flips the hitbox flag, E toggles
 * the inventory (cursor shown) against play (blank cursor), and the trigger value is 1 while the pointer
 * is on the red target. It prints each click and release it receives and each change of a held value.
 */
#define _GNU_SOURCE
#include <X11/Xatom.h>
#include <X11/Xlib.h>
#include <X11/keysym.h>
#include <stdio.h>
#include <string.h>
#include <sys/mman.h>
#include <sys/select.h>
#include <unistd.h>

#define AT ((void *) 0x700000000UL)
/* Not a constant, so the compiler can't assume the values stay as this process wrote them. */
unsigned char *PAGE;
enum { FLAG = 0, TRIGGER = 1, REACH = 8, REACH2 = 16, JUMP = 24, LADDER = 32, WATER = 40, SLOW = 64, VALUES = 76 };
enum { TX = 400, TY = 120, TS = 120 };

static double get_double(int at) { double v; memcpy(&v, PAGE + at, 8); return v; }
static float get_float(int at) { float v; memcpy(&v, PAGE + at, 4); return v; }
static void put_double(int at, double v) { memcpy(PAGE + at, &v, 8); }
static void put_float(int at, float v) { memcpy(PAGE + at, &v, 4); }

static void describe(char *out, size_t size) {
    int trigger;
    memcpy(&trigger, PAGE + TRIGGER, 4);
    snprintf(out, size, "hitboxes %d  trigger %d  reach %.2f / %.2f  jump %g  ladder %g  water %g  slowdown %g",
             PAGE[FLAG], trigger, get_double(REACH), get_double(REACH2), get_float(JUMP),
             get_double(LADDER), get_double(WATER), get_float(SLOW + 4));
}

int main(int argc, char **argv) {
    const char *title = argc > 1 ? argv[1] : "Minecraft 1.8.9";
    int major = 1, minor = 8;
    const char *version = strpbrk(title, "0123456789");
    if (version) sscanf(version, "%d.%d", &major, &minor);
    PAGE = mmap(AT, 4096, PROT_READ | PROT_WRITE, MAP_PRIVATE | MAP_ANONYMOUS | MAP_FIXED_NOREPLACE, -1, 0);
    if (PAGE != AT) {
        perror("mmap 0x700000000");
        return 1;
    }
    PAGE[FLAG] = 1;
    put_double(REACH, major > 1 || minor >= 14 ? 9.0 : 3.0);
    put_double(REACH2, 4.5);
    put_float(JUMP, 0.42f);
    put_double(LADDER, 0.2);
    put_double(WATER, 0.014);
    put_float(SLOW, 6.0f);
    put_float(SLOW + 4, 0.2f);
    put_float(SLOW + 8, -46.82f);

    Display *display = XOpenDisplay(NULL);
    if (!display) {
        fprintf(stderr, "no X display\n");
        return 1;
    }
    int screen = DefaultScreen(display);
    Window window = XCreateSimpleWindow(display, RootWindow(display, screen), 0, 0, 640, 400, 0,
                                        BlackPixel(display, screen), WhitePixel(display, screen));
    XStoreName(display, window, title);
    XChangeProperty(display, window, XInternAtom(display, "_NET_WM_NAME", False), XInternAtom(display, "UTF8_STRING", False),
                    8, PropModeReplace, (const unsigned char *) title, strlen(title));
    long pid = getpid();
    XChangeProperty(display, window, XInternAtom(display, "_NET_WM_PID", False), XA_CARDINAL, 32, PropModeReplace,
                    (unsigned char *) &pid, 1);
    XSelectInput(display, window, ExposureMask | KeyPressMask | KeyReleaseMask | ButtonPressMask | ButtonReleaseMask
                 | PointerMotionMask | LeaveWindowMask);
    char none = 0;
    Pixmap empty = XCreateBitmapFromData(display, window, &none, 1, 1);
    XColor black = {0};
    Cursor blank = XCreatePixmapCursor(display, empty, empty, &black, &black, 0, 0);
    XDefineCursor(display, window, blank);
    XMapWindow(display, window);
    GC gc = XCreateGC(display, window, 0, NULL);
    setvbuf(stdout, NULL, _IOLBF, 0);
    printf("game: \"%s\" pid %ld, values at %p\n", title, pid, (void *) PAGE);

    int f3 = 0, inventory = 0, clicks[2][2] = {{0}};
    /* The last values seen, kept inverted so that a memory scan for the values doesn't find and change them too. */
    unsigned char seen[VALUES];
    for (int i = 0; i < VALUES; i++) seen[i] = ~PAGE[i];
    char before[256], after[256], line[128];
    describe(before, sizeof before);
    for (;;) {
        int redraw = 0;
        while (XPending(display)) {
            XEvent event;
            XNextEvent(display, &event);
            if (event.type == Expose) redraw = 1;
            if (event.type == KeyPress || event.type == KeyRelease) {
                KeySym key = XLookupKeysym(&event.xkey, 0);
                if (key == XK_F3) f3 = event.type == KeyPress;
                if (event.type == KeyPress && key == XK_b && f3) PAGE[FLAG] ^= 1;
                if (event.type == KeyPress && key == XK_e) {
                    inventory = !inventory;
                    if (inventory) XUndefineCursor(display, window);
                    else XDefineCursor(display, window, blank);
                    printf("game: inventory %s\n", inventory ? "open" : "closed");
                    redraw = 1;
                }
            }
            if (event.type == ButtonPress && (event.xbutton.button == Button1 || event.xbutton.button == Button3)) {
                int right = event.xbutton.button == Button3, posted = event.xbutton.send_event != 0;
                clicks[right][posted]++;
                printf("game: %s click, %s (%d)\n", right ? "right" : "left", posted ? "posted" : "physical", clicks[right][posted]);
                redraw = 1;
            }
            if (event.type == ButtonRelease && (event.xbutton.button == Button1 || event.xbutton.button == Button3))
                printf("game: %s release, %s\n", event.xbutton.button == Button3 ? "right" : "left", event.xbutton.send_event ? "posted" : "physical");
            if (event.type == MotionNotify || event.type == LeaveNotify) {
                int x = event.xmotion.x, y = event.xmotion.y;
                int on = event.type == MotionNotify && x >= TX && x < TX + TS && y >= TY && y < TY + TS;
                memcpy(PAGE + TRIGGER, &on, 4);
            }
        }
        int changed = 0;
        for (int i = 0; i < VALUES; i++) changed |= seen[i] != (unsigned char) ~PAGE[i], seen[i] = ~PAGE[i];
        if (changed) {
            describe(after, sizeof after);
            printf("game: %s\n   -> %s\n", before, after);
            memcpy(before, after, sizeof before);
            redraw = 1;
        }
        if (redraw) {
            XClearWindow(display, window);
            XSetForeground(display, gc, 0xCC2222);
            XFillRectangle(display, window, gc, TX, TY, TS, TS);
            XSetForeground(display, gc, BlackPixel(display, screen));
            XDrawString(display, window, gc, 10, 20, before, strlen(before));
            snprintf(line, sizeof line, "left clicks: %d posted, %d physical   right clicks: %d posted, %d physical   %s",
                     clicks[0][1], clicks[0][0], clicks[1][1], clicks[1][0], inventory ? "INVENTORY" : "playing");
            XDrawString(display, window, gc, 10, 40, line, strlen(line));
            XFlush(display);
        }
        fd_set fds;
        FD_ZERO(&fds);
        FD_SET(ConnectionNumber(display), &fds);
        struct timeval wait = {0, 20000};
        select(ConnectionNumber(display) + 1, &fds, NULL, NULL, &wait);
    }
}
