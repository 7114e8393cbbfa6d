#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into the class path folders) and runs Debian's aapt
# once over the app's res/ and every AAR's res/, making R for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/aar"
res_args=(-S src/main/res)
packages=()
while IFS= read -r aar; do
  name=$(echo "${aar#"$out"/aars/}" | tr / _)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  # androidx.test comes with Robolectric, so its classes belong to the tests only.
  case "$aar" in */androidx/*) dest="$out/test-classes" ;; *) dest="$out/classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  case "$aar" in */androidx/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < <(find "$out/aars" -name '*.aar' | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
