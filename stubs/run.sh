#!/bin/sh
# Starts the program here, on Linux, with the stand-ins of stubs/ in place of Windows and Minecraft:
# builds what is missing, starts Xvfb and icewm when there is no DISPLAY, starts the game stand-in
# (its title is the first argument, default "Minecraft 1.8.9"), then the program with the stand-in
# interfaces first on the classpath and the stand-in libraries on jna.library.path.
set -e
cd "$(dirname "$0")/.."
jar=target/client-1.0-jar-with-dependencies.jar
[ -f "$jar" ] && [ -f stubs/target/minecraft ] || mvn -B -q package -DskipTests
if [ -z "$DISPLAY" ]; then
    export DISPLAY=:99
    Xvfb :99 -screen 0 1280x800x24 & pids="$!"; sleep 1
    icewm & pids="$pids $!"; sleep 1
fi
trap 'kill $pids 2>/dev/null' EXIT
stubs/target/minecraft "${1:-Minecraft 1.8.9}" & pids="$pids $!"
sleep 1
java -Djna.library.path=stubs/target -cp "stubs/target/classes:$jar" basic.Main
