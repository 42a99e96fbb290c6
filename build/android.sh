#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar/main, target/aar/all) and runs Debian's aapt:
# the classes of the main AARs go to target/classes, those of test-only AARs to
# target/test-classes; R.java (app and every AAR package) goes to target/generated-sources/r and
# the resources apk that Robolectric loads to target/resources.ap_.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$target"
mkdir -p classes test-classes aar/unpacked generated-sources/r
res=() packages=()
for f in aar/all/*.aar; do
  name=$(basename "$f" .aar)
  dir=aar/unpacked/$name
  if [ -e "aar/main/$name.aar" ]; then out=classes; else out=test-classes; fi
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ "$out" = classes ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J generated-sources/r -F resources.ap_
