#!/usr/bin/env bash
# Called by the build (generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes on the class path and links the app's and the AARs' resources with Debian's aapt
# into R sources and target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar/x" && mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$aar" .aar)
  mkdir "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue
  d=$T/aar/x/$(basename "$aar" .aar)
  mkdir "$d" && unzip -qo "$aar" classes.jar -d "$d" && unzip -qo "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.pk.bingwallpaper
EOF
