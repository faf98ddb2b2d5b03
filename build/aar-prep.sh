#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied every resolved AAR (transitively) into TARGET/aar-files/.
#  1. puts each AAR's classes.jar (and libs/*.jar) into TARGET/classes -> on compile + test classpath
#  2. runs aapt over app res + all AAR res: R.java for the app and every library package,
#     and a binary resources apk (TARGET/resources.ap_) for Robolectric
#  3. writes com/android/tools/test_config.properties (how Robolectric finds the apk + manifest)
# Arguments: target dir, app package, and the packages of other R classes the code reads (these
# get the app's ids too).
set -euo pipefail
T=$1; PKG=$2; EXTRA=${3:-}
BASE=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

res=(-S "$BASE/src/main/res")
pkgs=()
rm -rf "$T/aar"
for aar in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 10 + API 29 framework-res cannot resolve API 30+ attrs/values used in -v30+ folders
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # android:lStar (API 31) is unknown to API-29 framework-res: drop it from core's ColorStateListItem
    find "$d/res" -path '*/values*/*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" $EXTRA | sort -u | grep -vx "$PKG" | paste -sd:)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${res[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"
set +x
# ...and alias the missing R.styleable.ColorStateListItem_android_lStar to the compat lStar index
find "$GEN" -name R.java -exec sed -i -E 's#^(\s*public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \3;#' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS
