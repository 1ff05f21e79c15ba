#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their jars go into
# target/classes, their res dirs + manifest packages go to aapt, which writes R.java and
# target/resources.ap_ (the binary resources Robolectric loads).
set -euo pipefail
cd "$(dirname "$0")"
T=target; U=$T/aar-unpacked; GEN=$T/generated-sources/r
rm -rf "$U" "$GEN"; mkdir -p "$U" "$GEN" "$T/classes"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$U/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"
