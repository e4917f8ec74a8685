#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources: unpacks the AARs that
# copy-dependencies put in <target>/aars (classes onto the class paths, res/ into aapt),
# compiles the resources with aapt into one package and writes the R classes, compiles the
# AIDL files, and writes Robolectric's test_config.properties.
set -euo pipefail
T=$(cd "$1" && pwd)
P=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/aidl"

RES=()
PKGS=(custom.frame custom.widgets)
for f in "$T"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d="$T/aar-x/$name"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    touch "$d/.done"
  fi
  case "$name" in androidx.test.*) continue ;; esac
  # androidx AARs (utilcode's runtime) repeat the support library's resources under other
  # formats: their classes read R classes made from the support library's resources
  case "$name" in androidx.*)
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd:)
ASSETS=()
[ -d "$P/src/main/assets" ] && ASSETS=(-A "$P/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
# the committed com/dravero/youxiaobang/Manifest.java stays the only one
rm -f "$T/generated-sources/r/com/dravero/youxiaobang/Manifest.java"

if [ -d "$P/src/main/aidl" ]; then
  find "$P/src/main/aidl" -name '*.aidl' | while read -r a; do
    aidl --lang=java -I "$P/src/main/aidl" -o "$T/generated-sources/aidl" "$a"
  done
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.dravero.youxiaobang
PROPS
