#!/usr/bin/env bash
# What an Android build does before compiling: unpack each AAR's classes.jar onto the class path
# (test-only AARs into the test classes) and run aapt over the app's and the AARs' resources,
# which writes R for the app and each library package, and target/resources.ap_.
# Arguments: AAR folder, R source folder, class output, test class output.
set -euo pipefail
aars=$1 gen=$2 classes=$3 testClasses=$4
mkdir -p "$gen" "$classes" "$testClasses"
resDirs=() packages=()
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  out=$aars/unpacked/$name
  if [[ -f $aars/main/$name.aar ]]; then dest=$classes; else dest=$testClasses; fi
  rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
  [[ -f $out/classes.jar ]] && unzip -q -o "$out/classes.jar" -d "$dest"
  [[ $dest == "$classes" ]] || continue
  [[ -d $out/res ]] && [[ -n $(ls -A "$out/res") ]] && resDirs+=(-S "$out/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${resDirs[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
