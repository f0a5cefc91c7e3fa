#!/usr/bin/env bash
# Run by the build in target/aar: unpacks each aar, puts its classes on the class path, makes R and the
# resource apk with aapt, and tells Robolectric where the manifest and that apk are.
set -e
shopt -s nullglob
base=$(cd ../.. && pwd)
for a in *.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for j in */classes.jar */libs/*.jar; do unzip -qo "$j" -d ../classes; done
res=; pkgs=
for d in */; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p ../generated-sources/r ../test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" $res \
  -J ../generated-sources/r -F ../resources.ap_ --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
  "$base/target/resources.ap_" > ../test-classes/com/android/tools/test_config.properties
