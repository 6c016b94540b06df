#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt and writes the test config Robolectric reads. Run from the project's root.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for aar in $t/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") x=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
  if [ -d "$x/res" ]; then
    find "$x/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$x/res")
  fi
  [ -s "$x/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=app.jaldevex.spincashpro
P
