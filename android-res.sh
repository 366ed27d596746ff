#!/bin/sh
# Unpacks the AARs' classes and links the app's and the AARs' resources with aapt.
set -e
t=target; res=""; pkgs=""
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$a")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ])
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evrivo.www\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
