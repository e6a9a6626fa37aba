#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar, then makes R and the resources apk with aapt.
set -e
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
res=""; packages=""
mkdir -p target/aar/unpacked target/classes target/test-classes/com/android/tools target/generated-sources/r
for aar in target/aar/test/*.aar; do
    name=$(basename "$aar" .aar); dir=target/aar/unpacked/$name
    rm -rf "$dir"; unzip -q "$aar" -d "$dir"
    out=target/test-classes
    if [ -f "target/aar/main/$name.aar" ]; then
        out=target/classes
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I $FRAMEWORK \
    -J target/generated-sources/r --extra-packages "${packages#:}" -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=hk.dorraria.www\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
