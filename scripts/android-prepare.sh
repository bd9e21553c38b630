#!/usr/bin/env bash
# Unpacks the support library AARs onto the class paths and runs Debian's aapt to make R
# and the resource apk that Robolectric loads. Called by Maven in generate-sources:
#   bash scripts/android-prepare.sh <basedir> <build dir>
set -euo pipefail
BASE="$1"
OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # zip, dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

prepare_aars() { # kind (main|test), classes dir
  local dir="$OUT/aar/$1"
  [ -d "$dir" ] || return 0
  mkdir -p "$2"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local into="$dir/$name"
    rm -rf "$into"
    unpack "$aar" "$into"
    if [ -f "$into/classes.jar" ]; then
      unpack "$into/classes.jar" "$2"
    fi
    if [ -d "$into/libs" ]; then
      for jar in "$into"/libs/*.jar; do
        [ -e "$jar" ] || continue
        unpack "$jar" "$2"
      done
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

prepare_aars main "$OUT/classes"
prepare_aars test "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")
packages=()
for lib in "$OUT"/aar/main/*/; do
  lib=${lib%/}
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res_args+=(-S "$lib/res")
  fi
  if [ -f "$lib/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi

mkdir -p "$OUT/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK"
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
  "${res_args[@]}" "${asset_args[@]}" --extra-packages "$extra")
echo "${cmd[*]}" > "$OUT/aapt-command.txt"
"${cmd[@]}"
# The app keeps its own com.obtenix.zyj.Manifest (the push permission) in its sources.
rm -f "$OUT/generated-sources/r/com/obtenix/zyj/Manifest.java"
