/*
 * Stand-in for Windows' user32.dll on Linux (libuser32.so, Xlib + XFixes), for runs and tests here only.
 * Windows are the window manager's _NET_CLIENT_LIST, a window handle is the X window id. It holds the
 * calls the project makes: the window list behind EnumWindows (GetWindowList, this stand-in's own),
 * GetWindowTextW, FindWindowW, GetWindowThreadProcessId (_NET_WM_PID), PostMessageW of left and right
 * button messages as XSendEvent button events, and GetCursorInfo from the cursor image shown now.
 */
#include <X11/Xatom.h>
#include <X11/Xlib.h>
#include <X11/extensions/Xfixes.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Display *display;

static Display *open_display(void) {
    if (!display) display = XOpenDisplay(NULL);
    return display;
}

static unsigned char *property(Window window, const char *name, Atom type, unsigned long *count) {
    Atom actual;
    int format;
    unsigned long after;
    unsigned char *data = NULL;
    if (XGetWindowProperty(display, window, XInternAtom(display, name, False), 0, 65536, False, type,
                           &actual, &format, count, &after, &data) != Success || actual == None) {
        if (data) XFree(data);
        return NULL;
    }
    return data;
}

int GetWindowList(long *windows, int max) {
    pthread_mutex_lock(&lock);
    unsigned long count = 0;
    Window *list = open_display() ? (Window *) property(DefaultRootWindow(display), "_NET_CLIENT_LIST", XA_WINDOW, &count) : NULL;
    int n = 0;
    for (; list && n < (int) count && n < max; n++) windows[n] = (long) list[n];
    if (list) XFree(list);
    pthread_mutex_unlock(&lock);
    return n;
}

/* The title as UTF-8, from _NET_WM_NAME or WM_NAME; the caller frees it. */
static char *title(Window window) {
    unsigned long count;
    char *name = (char *) property(window, "_NET_WM_NAME", XInternAtom(display, "UTF8_STRING", False), &count);
    if (!name) name = (char *) property(window, "WM_NAME", XA_STRING, &count);
    char *copy = strdup(name ? name : "");
    if (name) XFree(name);
    return copy;
}

/* Decodes UTF-8 to code points; returns how many were stored. */
static int decode(const char *text, uint32_t *out, int max) {
    const unsigned char *p = (const unsigned char *) text;
    int n = 0;
    while (*p && n < max) {
        uint32_t c = *p++;
        int extra = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (extra) c &= 0x3F >> extra;
        while (extra-- && (*p & 0xC0) == 0x80) c = (c << 6) | (*p++ & 0x3F);
        out[n++] = c;
    }
    return n;
}

int GetWindowTextW(void *window, uint16_t *text, int max) {
    if (max <= 0) return 0;
    pthread_mutex_lock(&lock);
    char *name = open_display() ? title((Window) (uintptr_t) window) : strdup("");
    pthread_mutex_unlock(&lock);
    uint32_t points[1024];
    int n = decode(name, points, max - 1 < 1024 ? max - 1 : 1024);
    for (int i = 0; i < n; i++) text[i] = points[i] > 0xFFFF ? 0xFFFD : (uint16_t) points[i];
    text[n] = 0;
    free(name);
    return n;
}

/* Strings arrive as wchar_t, which is 32 bits here. Only the window name is compared. */
void *FindWindowW(const wchar_t *className, const wchar_t *windowName) {
    (void) className;
    long windows[512];
    int count = GetWindowList(windows, 512);
    for (int i = 0; i < count; i++) {
        uint16_t text[1024];
        int n = GetWindowTextW((void *) windows[i], text, 1024);
        int same = windowName != NULL && (int) wcslen(windowName) == n;
        for (int k = 0; same && k < n; k++) same = (wchar_t) text[k] == windowName[k];
        if (same) return (void *) windows[i];
    }
    return NULL;
}

int GetWindowThreadProcessId(void *window, int *processId) {
    pthread_mutex_lock(&lock);
    unsigned long count = 0;
    long *pid = open_display() ? (long *) property((Window) (uintptr_t) window, "_NET_WM_PID", XA_CARDINAL, &count) : NULL;
    if (processId) *processId = pid && count ? (int) pid[0] : 0;
    if (pid) XFree(pid);
    pthread_mutex_unlock(&lock);
    return pid ? 1 : 0;
}

/* WM_LBUTTONDOWN/UP (0x201/0x202) and WM_RBUTTONDOWN/UP (0x204/0x205) become button 1 or 3 events. */
int PostMessageW(void *window, unsigned int message, unsigned long wParam, long lParam) {
    (void) wParam;
    if (message != 0x201 && message != 0x202 && message != 0x204 && message != 0x205) return 0;
    pthread_mutex_lock(&lock);
    int sent = 0;
    if (open_display()) {
        XEvent event;
        memset(&event, 0, sizeof event);
        event.xbutton.type = (message == 0x201 || message == 0x204) ? ButtonPress : ButtonRelease;
        event.xbutton.window = (Window) (uintptr_t) window;
        event.xbutton.root = DefaultRootWindow(display);
        event.xbutton.button = message < 0x203 ? Button1 : Button3;
        event.xbutton.x = (short) (lParam & 0xFFFF);
        event.xbutton.y = (short) ((lParam >> 16) & 0xFFFF);
        event.xbutton.same_screen = True;
        long mask = event.xbutton.type == ButtonPress ? ButtonPressMask : ButtonReleaseMask;
        sent = XSendEvent(display, event.xbutton.window, True, mask, &event) != 0;
        XFlush(display);
    }
    pthread_mutex_unlock(&lock);
    return sent;
}

/* CURSORINFO: cbSize, flags, hCursor, ptScreenPos. flags gets CURSOR_SHOWING (1) unless the cursor is fully transparent. */
int GetCursorInfo(int *info) {
    pthread_mutex_lock(&lock);
    XFixesCursorImage *image = open_display() ? XFixesGetCursorImage(display) : NULL;
    int showing = 0;
    for (int i = 0; image && i < image->width * image->height && !showing; i++) showing = (image->pixels[i] >> 24) != 0;
    if (image) {
        info[1] = showing;
        info[4] = image->x;
        info[5] = image->y;
        XFree(image);
    }
    pthread_mutex_unlock(&lock);
    return image != NULL;
}
