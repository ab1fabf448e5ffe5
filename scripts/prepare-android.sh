#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts their classes
# on the class path (target/classes, target/test-classes), runs Debian's aapt over the app's and the
# AARs' resources (R into target/generated-sources/r, resources into target/resources.ap_), and writes
# the config that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for kind in main test; do
  out=$T/classes; [ "$kind" = test ] && out=$T/test-classes
  for aar in "$T"/aars/$kind/*.aar; do
    dir=$T/aars/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      # Debian's aapt (API 29) reads neither <id name=".."/> nor the API 31 attribute android:lStar
      if [ -d "$dir/res" ]; then
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
        grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d' || true
      fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out"
    if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

# androidx.core reads ColorStateListItem_android_lStar: give it the value of ColorStateListItem_lStar
corer=$T/generated-sources/r/androidx/core/R.java
if [ -f "$corer" ] && ! grep -q ColorStateListItem_android_lStar "$corer"; then
  value=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9x]*\);.*/\1/p' "$corer")
  sed -i "0,/public static final int ColorStateListItem_lStar=/s//public static final int ColorStateListItem_android_lStar=$value;\n        &/" "$corer"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cc.nornelia.android
EOF
