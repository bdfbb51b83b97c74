#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# puts each unpacked AAR's classes on the class path, links the app's resources with every AAR's
# resources through Debian's aapt (writing R for the app and each library package), and points
# Robolectric at the result.
set -euo pipefail
framework_res="$1"
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$root/src/main/res" -S "$root/stubs/res")
packages=()
for file in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$file" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir" && (cd "$dir" && unzip -o -q "$file"); }
done
for aar in "$target"/aar/*/; do
    if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unzipped" ]; then
        (cd "$target/classes" && unzip -o -q "$aar/classes.jar" -x 'META-INF/*' > /dev/null)
        for jar in "$aar"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && unzip -o -q "$jar" -x 'META-INF/*' > /dev/null)
        done
        touch "$aar/.unzipped"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$root/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I "$framework_res" \
    -F "$target/app.ap_" \
    --extra-packages "$extra" 2>&1 | grep -v 'nothing matches overlay file' || true
[ -f "$target/app.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=br.com.jalmerix.cartoleiro
PROPS
