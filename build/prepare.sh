#!/bin/bash
# Runs Debian's aapt over the app's resources and those of every unpacked AAR: writes R for the app's
# packages and each library package (target/generated-sources/r), the compiled resources that
# Robolectric loads (target/resources.ap_), and merges the AARs' classes.jar into target/classes.
set -e
cd "$(dirname "$0")/.."
T="${1:-target}"
AAR="$T/aar"
GEN="$T/generated-sources/r"
mkdir -p "$T/classes"
for a in "$AAR"/*.aar; do
  d="${a%.aar}"; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
args=()
pkgs=com.example.kstxservice:com.luck.picture.lib:com.allenliu.versionchecklib:com.google.zxing:com.next.easynavigition
for d in "$AAR"/*/; do
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.merged" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes" && touch "$d/.merged"
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
rm -rf "$GEN.tmp"; mkdir -p "$GEN.tmp"
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN.tmp" -F "$T/resources.ap_" --extra-packages "$pkgs"
# the first commit holds the Manifest class of the app's package already
rm -f "$GEN.tmp/com/example/kstxservice/ui/Manifest.java"
rm -rf "$GEN"; mv "$GEN.tmp" "$GEN"
# empty stand-ins for the SDK's native libraries that MyApplication.initOtherSDK loads
mkdir -p "$T/native"
for lib in live-openh264 QuCore-ThirdParty QuCore; do
  [ -f "$T/native/lib$lib.so" ] || gcc -shared -fPIC -o "$T/native/lib$lib.so" stubs/native/empty.c
done
