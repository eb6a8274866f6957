#!/bin/sh
# Unpacks the AAR dependencies (copied to target/aar by maven-dependency-plugin): their classes go to
# target/classes, their res folders go to aapt, which writes R.java for the app and each library and
# the resource package that Robolectric reads (binary resources mode).
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""
PACKAGES=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar-x/$n
  mkdir -p "$d"
  unzip -qq -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then (cd $T/classes && unzip -qq -o "../aar-x/$n/classes.jar" -x 'META-INF/*'); fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PACKAGES="$PACKAGES:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PACKAGES#:}"
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$B/$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.mobile.androidapprecharge
P
