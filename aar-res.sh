#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency to <build dir>/aar/*.aar. Argument: the build folder.
#  1. unzips each AAR and its classes.jar (and libs/*.jar) into <build dir>/classes,
#     which is on both the compile and the test class path;
#  2. compiles src/main/res plus the res/ of every AAR that has resources with aapt (v1):
#     R.java for the app and for each such AAR's package (--extra-packages) into
#     <build dir>/generated-sources/r, and the binary resources and assets into
#     <build dir>/resources.ap_ (Robolectric finds it via test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
OUT=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT"/classes "$OUT"/generated-sources/r
args=(-S src/main/res)
pkgs=()
for aar in "$OUT"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$OUT"/classes; fi
  done
  if [ -n "$(find "$d"/res -type f 2>/dev/null | head -1)" ]; then
    args+=(-S "$d"/res)
    pkgs+=("$(grep -o 'package="[^"]*"' "$d"/AndroidManifest.xml | head -1 | cut -d'"' -f2)")
  fi
done
# no META-INF from the AARs' jars (e.g. a services file would turn into an annotation processor)
rm -rf "$OUT"/classes/META-INF
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT"/generated-sources/r \
  -F "$OUT"/resources.ap_
