#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
#   android-res.sh <basedir> <build-dir> [own extra R packages, colon-separated]
# Needs: aapt + android-framework-res (Debian), a JDK (jar). Reads <build-dir>/aars-main.txt and
# aars-all.txt (dependency:build-classpath, includeTypes=aar), then:
#  - unpacks each .aar to <build-dir>/aar/NNN-<name>/ (NNN = Maven's classpath order)
#  - main aars (compile/runtime scope): classes.jar + libs/*.jar -> <build-dir>/classes,
#    res/ -> aapt -S, manifest package -> aapt --extra-packages (R class for the library)
#  - test-only aars (androidx.test:monitor from Robolectric...): classes -> <build-dir>/test-classes
#  - aapt: R.java (app package + extra packages, same ids) -> <build-dir>/generated-sources/r,
#    binary resources + manifest -> <build-dir>/app-res.apk
#  - writes <build-dir>/test-classes/com/android/tools/test_config.properties for Robolectric
#  - the manifest used is <build-dir>/AndroidManifest.xml: src/main's with the engine's proxy
#    activities (ProxyActivity's nested classes: group PN runs in process ":pN", LS_ = landscape)
set -euo pipefail
base=$1 out=$2 own_extra=${3:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$out/AndroidManifest.xml
mkdir -p "$out"
sed -n -E 's/^ *class ([A-Za-z_0-9]+) : ProxyActivity\(\)/\1/p' \
  "$base/src/main/java/com/zenvolix/lib/client/proxy/ProxyActivity.kt" | while read -r name; do
  slot=${name#LS_} orientation=
  [ "$slot" = "$name" ] || orientation=' android:screenOrientation="landscape"'
  mode=${slot%%P*} group=${slot#*P}
  printf '        <activity android:name="com.zenvolix.lib.client.proxy.ProxyActivity$%s" android:process=":p%s" android:launchMode="%s"%s android:theme="@android:style/Theme.Translucent.NoTitleBar" />\n' \
    "$name" "${group%%_*}" "${mode,}" "$orientation"
done > "$out/proxy-activities.xml"
awk -v f="$out/proxy-activities.xml" '/<\/application>/ { while ((getline l < f) > 0) print l } { print }' \
  "$base/src/main/AndroidManifest.xml" > "$manifest"
gen=$out/generated-sources/r
tools=$(cd "$(dirname "$0")" && pwd)

rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t main_aars < <(read_list "$out/aars-main.txt")
mapfile -t all_aars < <(read_list "$out/aars-all.txt")
unjar() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }   # unjar <absolute zip> <dest dir>

# aars are built for aapt2; rewrite what aapt (v1) rejects, in the unpacked copy only
fix_for_aapt1() {
  local res=$1/res values=$1/res/values/values.xml
  # <macro name="m">?attr/x</macro> (material >= 1.8): inline every @macro/m, drop the macros
  if grep -q '<macro ' "$values" 2>/dev/null; then
    sed -n -E 's|^[[:space:]]*<macro name="([^"]+)">([^<]*)</macro>[[:space:]]*$|s#@macro/\1([^A-Za-z0-9_])#\2\\1#g|p' \
      "$values" > "$1/macros.sed"
    sed -i -E '/^[[:space:]]*<macro name=/d' "$values"
    find "$res" -name '*.xml' -exec sed -i -E -f "$1/macros.sed" {} +
  fi
  # values: <id name="x"/> -> <item type="id" name="x"/>; <dimen>30%</dimen> -> fraction item;
  # no format on android: attrs in styleables
  find "$res" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  # layouts etc.: "@id/x" used before the "@+id/x" that declares it
  find "$res" -name '*.xml' ! -path '*/res/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

res_args=(-S "$base/src/main/res")
pkgs=()
if [ -n "$own_extra" ]; then IFS=: read -r -a pkgs <<< "$own_extra"; fi

i=0
for aar in "${all_aars[@]}"; do
  i=$((i + 1)); dir=$out/aar/$(printf '%03d' "$i")-$(basename "$aar" .aar)
  unjar "$aar" "$dir"
  dest=$out/test-classes
  if printf '%s\n' "${main_aars[@]}" | grep -xF "$aar" >/dev/null; then
    dest=$out/classes
    if [ -d "$dir/res" ]; then fix_for_aapt1 "$dir"; res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unjar "$jar" "$dest"; fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
find "$out/classes" "$out/test-classes" -name module-info.class -delete   # keep them unnamed modules

# optional: public framework resources newer than Debian's framework-res (API 29), at their real
# ids, as a second "android" package (needed from androidx.core 1.7 / material 1.5 on)
include_args=(-I "$framework")
if [ -d "$tools/framework-extra/res" ]; then
  aapt package -f -x -M "$tools/framework-extra/AndroidManifest.xml" -S "$tools/framework-extra/res" \
    -F "$out/framework-extra.apk"
  include_args+=(-I "$out/framework-extra.apk")
fi

extra=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

# left-most -S wins; "ResourceType W" lines come from the second "android" package: harmless
if ! aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
    "${include_args[@]}" \
    -J "$gen" ${extra:+--extra-packages "$extra"} \
    -F "$out/app-res.apk" 2> "$out/aapt.log"; then
  grep -v '^ResourceType W' "$out/aapt.log" >&2; exit 1
fi
grep -v '^ResourceType W' "$out/aapt.log" >&2 || true

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/app-res.apk
android_custom_package=$app_pkg
PROPS
