#!/usr/bin/env bash
# Puts the classes of the AARs on the class path and packs the Android resources, as the Android Gradle
# plugin would: unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs into
# target/test-classes), then runs Debian's aapt once over the app's res/ and the AARs' res/ to make the
# resources apk that Robolectric reads and the R classes of the libraries whose code reads its own R.
# Usage: tools/android-resources.sh <target dir>
set -euo pipefail
target=$(readlink -f "$1")
base=$(dirname "$(dirname "$(readlink -f "$0")")")
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # aar, classes dir
  local aar=$1 out=$2 dir
  dir="$target/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  return 0
}

for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# Library resources, filtered for Debian's aapt (which predates aapt2's forms and API 31's attributes).
res_args=() packages=()
rm -rf "$target/aar-res"
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  [ -s "$dir/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  res="$target/aar-res/$(basename "$dir")"
  mkdir -p "$res"
  for sub in "$dir"/res/*; do
    case "$(basename "$sub")" in *-v31*|*-v32*|*-v33*|*-v34*|*-v35*) continue ;; esac
    cp -r "$sub" "$res/"
  done
  find "$res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\s*\/>/d' {} +
  res_args+=(-S "$res")
done

gen="$target/generated-sources/aapt"
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" "${assets[@]}" \
  -J "$gen" -F "$target/resources.ap_"
# The app's own R classes are committed (with the ids that res/values/public.xml pins): aapt's copy goes.
rm -rf "$gen/com/dalvaria"

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
