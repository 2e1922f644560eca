#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks the classes of every AAR dependency where kotlinc, javac and the tests see them
#     (Maven puts no AAR on a class path);
#  2. links src/main/res and the manifest with Debian's aapt into the R classes and the resource
#     package that Robolectric loads;
#  3. builds the native stand-in library (stubs/native) into target/native with gcc and the JDK's
#     JNI headers;
#  4. copies the sources that build/sources.txt selects into target/selected-sources.
set -euo pipefail
base=$1
t=$base/target
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 0. Classes compiled from the last build's Dagger sources go, so that Dagger writes its factories
#    again (it skips a factory it finds compiled, and javac then drops the stale class file).
if [ -d "$t/generated-sources/kapt/compile" ]; then
    (cd "$t/generated-sources/kapt/compile" && find . -name '*.java') | while read -r src; do
        rm -f "$t/classes/${src%.java}.class" "$t/classes/${src%.java}"\$*.class
    done
fi

# 1. AAR classes: main ones into target/classes, test-only ones into target/test-classes.
unpack() { # aar, output folder
    local name stage jar
    name=$(basename "$1" .aar)
    [ -e "$2/.aar-$name" ] && return 0
    stage=$t/aar-unpacked/$name
    rm -rf "$stage" && mkdir -p "$stage" "$2"
    unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$stage" 2>/dev/null || true
    for jar in "$stage"/classes.jar "$stage"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' \
            'module-info.class' 'META-INF/versions/*' -d "$2" | grep -v "^caution: excluded" || true
    done
    touch "$2/.aar-$name"
}
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aars/all/*.aar; do
    [ -e "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

# 2. Resources: R.java for the SDK's packages and the linked package for Robolectric.
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# The resources of the Android libraries are merged in, as an Android build merges a library's
# resources into the app: each AAR's res folder, and an R class for its package.
libres=() libpkgs=vn.com.quadeno.gg.ggsigninsdk
rm -rf "$t/aar-res" && mkdir -p "$t/aar-res"
for aar in "$t"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -l "$aar" 'res/*' >/dev/null 2>&1 || continue
    # The androidx and Material libraries the SDK's activities, screens and views run on (the
    # other vendors' screens are not the SDK's).
    pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    case $pkg in
        androidx.*|com.google.android.material) ;;
        *) continue ;;
    esac
    unzip -q -o "$aar" 'res/*' -d "$t/aar-res/$name"
    # aapt 1 knows ids only as <item type="id">, no <macro> (each reference gets the macro's value),
    # no reference to an id a layout declares further on, and not the framework attributes newer
    # than Debian's framework-res (android:lStar, the resources of API 31 on), nor a framework
    # attribute given a format again (constraintlayout's android:translationX), and a fraction is
    # a dimension only as an item of that format.
    rm -rf "$t/aar-res/$name"/res/*-v3[1-9]
    find "$t/aar-res/$name/res" -path '*/values*/*.xml' -exec grep -ho '<macro name="[^"]*">[^<]*</macro>' {} + \
        | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1(["<])|\2\\1|g#' > "$t/aar-res/$name.sed" || true
    find "$t/aar-res/$name/res" -name '*.xml' -exec sed -i -E -f "$t/aar-res/$name.sed" -e 's/"@id\//"@+id\//g' {} +
    find "$t/aar-res/$name/res" -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
        -e '/<macro /d' -e '/android:lStar/d' -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
    libres+=(-S "$t/aar-res/$name/res")
    libpkgs=$libpkgs:$pkg
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${libres[@]}" "${assets[@]}" -I "$framework" -J "$t/generated-sources/r" \
    --extra-packages "$libpkgs" -F "$t/resources.ap_"
# androidx.core's colour state list inflater reads android:lStar, which aapt 1 cannot link (above):
# its index is the one of the library's own lStar, which the inflater reads in its place anyway.
sed -i -E 's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' \
    "$t/generated-sources/r/androidx/core/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=vng.com.sdk
PROPS

# 3. The native stand-in library, found by the tests through java.library.path.
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/libappguard.so" \
    "$base/stubs/native/appguard.c"

# 4. Sources: each line of build/sources.txt is a path or glob under src/main/java ('#' starts a comment).
sel=$t/selected-sources
rm -rf "$sel" && mkdir -p "$sel"
shopt -s globstar nullglob
cd "$base/src/main/java"
while read -r pattern; do
    pattern=${pattern%%#*}; pattern=${pattern//[[:space:]]/}
    [ -n "$pattern" ] || continue
    files=($pattern)
    [ ${#files[@]} -gt 0 ] || { echo "build/sources.txt: nothing matches $pattern" >&2; exit 1; }
    cp -p --parents "${files[@]}" "$sel"
done < "$base/build/sources.txt"
