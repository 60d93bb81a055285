#!/usr/bin/env bash
# Unpacks the AAR dependencies, merges their manifests into the app's, links all resources with
# aapt (R for the app and every library package) and writes Robolectric's test_config.properties.
# Called by Maven in generate-sources:  build/link-resources.sh APP_PACKAGE MERGER_CLASSPATH
set -euo pipefail
pkg=$1 merger_cp=$2
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/android $t/generated-sources/r $t/test-classes/com/android/tools

libs=() res=() extra=()
for aar in $t/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' 'module-info.class' -d $t/classes
  done
  [ -f "$dir/AndroidManifest.xml" ] || continue
  libs+=("$dir/AndroidManifest.xml")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$lib_pkg" ] && [ "$lib_pkg" != "$pkg" ] && extra+=("$lib_pkg")
done

java -cp "$merger_cp" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${libs[*]}")" --placeholder applicationId=$pkg \
  --remove-tools-declarations --out $t/android/AndroidManifest.xml

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $t/android/AndroidManifest.xml \
  -I $framework -S src/main/res "${res[@]}" "${assets[@]}" -J $t/generated-sources/r \
  --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)" -F $t/android/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$t/android/AndroidManifest.xml
android_resource_apk=$PWD/$t/android/resources.ap_
android_custom_package=$pkg
EOF
