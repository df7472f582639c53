#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that the dependency plugin listed, puts its
# classes on the class path (test-only AARs on the tests' one), and has Debian's aapt make R and
# the resources apk that Robolectric reads.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/android"
res=(-S src/main/res)
pk=org.briradex.aepslib
for a in $(tr ':' ' ' < "$t/aar-all.txt"); do
  d=$t/aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
  out=$t/test-classes
  if grep -qF "$a" "$t/aar-main.txt"; then
    out=$t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pk+=:$(sed -n 's/.* package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$pk" -J "$t/generated-sources/r" -F "$t/android/resources.apk"
