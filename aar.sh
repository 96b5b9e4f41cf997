#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs copied to target/aar, puts their classes
# into target/classes (monitor's into target/test-classes), and runs Debian's aapt v1 over the app's res/
# with every AAR's res/, giving R.java for each package, target/app.ap_ and Robolectric's test config.
set -euo pipefail
T=target; AAR=$T/aar
mkdir -p $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools
RES=(-S src/main/res); PKGS=()
cp -r src/main/assets/. $T/assets/
# aapt v1 keeps the first of two equal resources, so the pom's order (dependents first) is kept
for a in $(sed -n 's|.*<artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*|\1-\2|p' pom.xml); do
  d=$AAR/$a; rm -rf "$d"; unzip -qqo "$d.aar" -d "$d"
  case $a in monitor-*) C=$T/test-classes;; *) C=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d $C; fi
  done
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF
aapt package -f -m --auto-add-overlay "${RES[@]}" -A $T/assets --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -J $T/generated-sources/r -F $T/app.ap_
printf 'android_resource_apk=%s/target/app.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' "$PWD" "$PWD" \
  > $T/test-classes/com/android/tools/test_config.properties
