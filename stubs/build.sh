#!/bin/sh
# Builds the stand-ins of stubs/ into stubs/target: libkernel32.so, libuser32.so, the game stand-in
# and the two interfaces. Maven runs it on Linux before the tests; its argument is the compile classpath.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes
gcc -shared -fPIC -O2 -o target/libkernel32.so kernel32.c
gcc -shared -fPIC -O2 -o target/libuser32.so user32.c -lX11 -lXfixes
gcc -O2 -o target/minecraft minecraft.c -lX11
javac -nowarn -d target/classes -cp "$1" java/com/sun/jna/platform/win32/*.java
