#!/bin/bash
# Unpacks the AARs' classes onto the compile classpath and compiles all resources with Debian's
# aapt, generating R for the app, its module packages and every library package. The app's assets
# go with those of the map library (unpacked into target/merged by the build).
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/merged/assets
cp -r src/main/assets/. $T/merged/assets/
RES=(-S src/main/res)
PKGS="com.zennorel.baselib:com.zennorel.loginlib:com.zennorel.homelib:com.zennorel.worklib:com.zennorel.workerlib:com.zennorel.activitylib:com.zennorel.amaplib:com.zennorel.personallib"
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # aapt 1 knows <item type="id"> but not the short <id> tag that newer AARs use
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A $T/merged/assets "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$PKGS"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged/assets
android_custom_package=com.zennorel.easywork
P
