#!/usr/bin/env bash
# Android build step, run by Maven at generate-sources (see pom.xml).
# 1. Unpacks each AAR dependency: its classes go to target/classes, its res/ to target/aar-res.
# 2. Runs Debian's aapt on the SDK's resources (and the AARs') to make R.java and the
#    resource APK that Robolectric reads (com/android/tools/test_config.properties).
# The manifest given to aapt is the SDK's, with the application class, its label and the <application> entries
# of the example host's manifest added, as the host app's build would merge them.
set -euo pipefail
target="$1"
framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$target/android"
rm -rf "$out" "$target/aar-res"
mkdir -p "$out" "$target/classes" "$target/aar-res" "$target/generated-sources/r" \
         "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    tmp="$target/aar-res/$name"
    mkdir -p "$tmp"
    unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$tmp" 2>/dev/null || true
    if [ -f "$tmp/classes.jar" ]; then
        unzip -q -o "$tmp/classes.jar" -d "$target/classes"
    fi
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        # Debian's aapt rejects <id name="x"/> and knows no android:lStar.
        find "$tmp/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/android:lStar/d'
        res_args+=(-S "$tmp/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)")
    fi
done

manifest="$out/AndroidManifest.xml"
cp "$base/src/main/AndroidManifest.xml" "$manifest"
host="$base/example/AndroidManifest.xml"
if [ -f "$host" ]; then
    python3 - "$manifest" "$host" <<'PY'
import re, sys
sdk, host = (re.sub(r"<!--.*?-->", "", open(p, encoding="utf-8").read(), flags=re.S) for p in sys.argv[1:3])
app = re.search(r"<application([^>]*)>(.*)</application>", host, re.S)
for attr in ("name", "label"):
    value = re.search(r'android:%s="[^"]*"' % attr, app.group(1))
    if value:
        sdk = re.sub(r"<application\b", "<application " + value.group(0), sdk, count=1)
open(sys.argv[1], "w", encoding="utf-8").write(sdk.replace("</application>", app.group(2) + "</application>", 1))
PY
fi

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=""
[ ${#packages[@]} -gt 0 ] && extra="$(IFS=:; echo "${packages[*]}")"

aapt package -f -m --non-constant-id --auto-add-overlay \
    -M "$manifest" "${res_args[@]}" "${asset_args[@]}" -I "$framework" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$out/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.calrarex.pay
PROPS
