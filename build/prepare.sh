#!/bin/sh
# Unpacks the AAR libraries that Maven copied to target/aars, puts their classes on the
# classpath and compiles every resource into target/resources.ap_ and R.java with aapt
# (R of the app, of each library package and of the login SDK's package, with one set of ids).
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res="-S src/main/res"; pkgs="com.chuanglan.shanyan_sdk"
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
