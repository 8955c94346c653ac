#!/usr/bin/env bash
# Android part of the Maven build (pom.xml runs it before compiling; $1 is target/):
# unpacks the AARs that maven-dependency-plugin copied to target/aar onto the class paths, makes
# the resource table and the libraries' R classes with Debian's aapt, and tells Robolectric where
# they are. The app's own R stays the hand-written src/main/java/.../R.java: its ids must be the
# ones aapt gives (src/main/res/values/public.xml), which is checked here.
set -euo pipefail
export LC_ALL=C
target=$1
src=$(cd "$(dirname "$0")/../main" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
app=com.dalmezo.wanwandongting
work=$target/aar/unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack AAR $1 into folder $2 and its classes into class folder $3
unpack() {
    local dir=$2/$(basename "$1" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"; }
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$3"
    done
    rm -rf "$3/module-info.class" "$3/META-INF/versions"
}

packages=()
resdirs=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$work" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    if [ -d "$dir/res" ]; then
        # aapt1 with the API 29 framework: no folders past v29, <id/> as <item type="id"/>,
        # no android:lStar
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' \
            -e '/<attr name="android:lStar"\s*\/>/d' {} +
        resdirs+=(-S "$dir/res")
    fi
done
for aar in "$target"/aar/all/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$work" "$target/test-classes"
done

gen=$target/aar/gen
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${resdirs[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# the hand-written R and aapt's must agree on every resource both name
pairs() {
    awk '/class [a-z_]+ *\{/ { match($0, /class [a-z_]+/); c = substr($0, RSTART + 6, RLENGTH - 6) }
         /int [A-Za-z_0-9]+ *= *0x/ { sub(/.*int /, ""); gsub(/[ ;]/, ""); print c "/" $0 }' "$1" | sort -t= -k1,1
}
rdir=${app//.//}
drift=$(join -t= <(pairs "$src/java/$rdir/R.java") <(pairs "$gen/$rdir/R.java") | awk -F= '$2 != $3')
if [ -n "$drift" ]; then
    echo "R.java and src/main/res disagree (name=hand-written=aapt): $drift" >&2
    exit 1
fi
rm "$gen/$rdir/R.java"
rm -rf "$target/generated-sources/r" && cp -r "$gen" "$target/generated-sources/r"

mkdir -p "$target/test-classes/com/android/tools" "$target/aar/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$src/AndroidManifest.xml
android_merged_assets=$target/aar/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app
EOF
