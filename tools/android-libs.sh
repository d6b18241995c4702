#!/usr/bin/env bash
# Brings the .aar and .apklib libraries that Maven downloaded into the build:
# unpacks each, extracts its classes.jar and libs/*.jar into one classes folder, then runs
# Debian's aapt over the app's res/ and every library's res/ to write R.java for the manifest
# package, com.talmevo.app.appkit and each library package, and the resource package that
# Robolectric loads.
#   android-libs.sh <downloaded-libs-dir> <unpack-dir> <classes-dir> <R.java-dir> <resource-package> <framework-res.apk>
set -euo pipefail
downloads=$1 unpacked=$2 classes=$3 gen=$4 out=$5 framework=$6
cd "$(dirname "$0")/.."
mkdir -p "$unpacked" "$classes" "$gen"
res=(-S src/main/res)
packages=com.talmevo.app.appkit
for file in "$downloads"/*; do
  dir="$unpacked/$(basename "${file%.*}")"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done
# the app's copy of PullToRefresh had PullToRefreshScrollView.setOuterScrollView: stubs/ holds it
rm -f "$unpacked"/library-2.1.1/src/com/handmark/pulltorefresh/library/PullToRefreshScrollView.java
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" -F "$out"
