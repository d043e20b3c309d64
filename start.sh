#!/usr/bin/env bash
# Starts the MIDlet in MicroEmulator's window with the stand-ins from stubs/: BlueCove's emulated
# Bluetooth with the GPS receiver playing stubs/track.nmea, the photo server with the users in
# stubs/users.txt (uploads land in target/uploads), and the camera looking at stubs/camera.jpg.
# The stand-ins stop when the emulator closes.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
libs=$(cat target/classpath.txt)
port=${PHOTO_SERVER_PORT:-8099}
bluetooth="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost"
pids=()
# the receiver leaves the emulated Bluetooth before its server stops
trap 'set +e; for ((i = ${#pids[@]} - 1; i >= 0; i--)); do kill "${pids[i]}"; wait "${pids[i]}"; done 2>/dev/null' EXIT

java -cp "$libs" com.intel.bluetooth.emu.EmuServer & pids+=($!)
until (exec 3<>/dev/tcp/localhost/8090) 2>/dev/null; do sleep 0.2; done
java -cp "target/test-classes:$libs" $bluetooth GpsReceiver stubs/track.nmea 1000 & pids+=($!)
java -cp "target/test-classes:$libs" PhotoServer "$port" stubs/users.txt target/uploads & pids+=($!)

java -cp "target/test-classes:target/classes:$libs" $bluetooth \
    -Dhttp.proxyHost=localhost -Dhttp.proxyPort="$port" -Dcamera.picture=stubs/camera.jpg \
    org.microemu.app.Main --quit WelviRen.WelviRen
