#!/usr/bin/env bash
# Builds OUTDIR/libtdomjni.so, the stand-in for the native 3D engine (stubs/tdomjni/tdomjni.c),
# for this machine (x86_64 or arm64), with gcc and the JNI headers of the JDK.
# The JDK is JAVA_HOME, or else the one `javac` on PATH belongs to.
# Usage: tools/tdomjni.sh OUTDIR   (then run Java with -Djava.library.path=OUTDIR)
set -euo pipefail

if [ $# -ne 1 ]; then
    echo "usage: $0 OUTDIR" >&2
    exit 2
fi
outdir=$1
source_file="$(cd "$(dirname "$0")/.." && pwd)/stubs/tdomjni/tdomjni.c"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
if [ ! -f "$java_home/include/jni.h" ]; then
    echo "no jni.h under $java_home/include: set JAVA_HOME to a JDK" >&2
    exit 1
fi

mkdir -p "$outdir"
gcc -shared -fPIC -O2 -Wall \
    -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$outdir/libtdomjni.so" "$source_file" -lm
