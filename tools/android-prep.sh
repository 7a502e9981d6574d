#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) with the runtime class path as $1.
# For every class-path jar that has an .aar beside it (see tools/jarify-aars.sh), takes the AAR's
# res/, assets/ and package name, then runs Debian's aapt (v10, links against framework-res API 29):
#   - $BUILD_DIR/generated-sources/aapt/<app pkg>/R.java : the app's R (all merged resources);
#     <lib pkg>/R.java for every library package: tiny classes that inherit the app R's fields
#     (one id space, as a non-namespaced AGP build has);
#   - $BUILD_DIR/android/resources.ap_ : compiled resources + binary manifest + assets, for Robolectric;
#   - $BUILD_DIR/generated-test-resources/android/com/android/tools/test_config.properties
# What aapt 10 chokes on in current AARs, and what this does about it:
#   - <id name="x"/> (short form)             -> rewritten to <item type="id" name="x"/>
#   - android:* attrs newer than API 29 (android:lStar in androidx.core's unqualified values)
#                                              -> declared, with their real ids read from android-all,
#                                                 in a small extra "android" package (aapt -x), -I'd too
#   - folders qualified -v30 and up            -> left out (MAX_API; none in the sets tried)
set -euo pipefail
CP=${1:?runtime class path expected}
BASEDIR=${BASEDIR:?}; BUILD_DIR=${BUILD_DIR:?}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=${MAX_API:-29}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
OUT=$BUILD_DIR/android
GEN=$BUILD_DIR/generated-sources/aapt
CFG=$BUILD_DIR/generated-test-resources/android/com/android/tools

# up to date? (same class path, no newer input)
stamp=$OUT/.stamp
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$CP" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$MANIFEST" "$0" -newer "$OUT/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-prep: up to date"; exit 0
fi
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/lib" "$OUT/assets" "$GEN" "$CFG"

res_args=()
[ -d "$BASEDIR/src/main/res" ] && res_args+=(-S "$BASEDIR/src/main/res")
pkgs=()
n=0
IFS=: read -ra jars <<<"$CP"
for jar in "${jars[@]}"; do
  aar=${jar%.jar}.aar
  [ -f "$aar" ] || continue
  n=$((n+1)); d=$OUT/lib/$n
  mkdir -p "$d"
  unzip -qo "$aar" AndroidManifest.xml 'res/*' 'assets/*' -d "$d" 2>/dev/null || true
  pkg=$(tr '\n' ' ' <"$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]* package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
  echo "$n $pkg $(basename "$jar")" >>"$OUT/libraries.txt"
  if [ -d "$d/res" ]; then
    # drop folders qualified for an API level above what aapt's framework knows
    for q in "$d"/res/*-v[0-9]*; do
      [ -d "$q" ] || continue
      api=$(basename "$q" | sed -n 's/.*-v\([0-9][0-9]*\)\(-.*\)\{0,1\}$/\1/p')
      if [ -n "$api" ] && [ "$api" -gt "$MAX_API" ]; then echo "$q" >>"$OUT/dropped.txt"; rm -rf "$q"; fi
    done
    # aapt 10 knows <item type="id" name=".."/>, not the short <id name=".."/> that AARs now carry
    grep -rlZ --include='*.xml' '<id ' "$d"/res/values* 2>/dev/null \
      | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g'  || true
    [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"

app_pkg=$(tr '\n' ' ' <"$MANIFEST" | sed -n 's/.*<manifest[^>]* package="\([^"]*\)".*/\1/p')

# android:* attributes newer than aapt's framework (API 29) that the libraries use (android:lStar in
# androidx.core's unqualified values, ...): put them, with their real ids read from android-all, in a
# small extra "android" package that aapt also includes (-I). Their ids then are the true ones.
FW_ATTRS=$OUT/../android-fw29-attrs.txt
[ -s "$FW_ATTRS" ] || "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
   | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u >"$FW_ATTRS"
ANDROID_ALL=$(tr ':' '\n' <<<"${ANDROID_ALL_JAR:-}" | head -1)
used=$(grep -rhoE '(name="android:|[[:space:]]android:|\?android:(attr/)?)[A-Za-z0-9_]+' "$OUT"/lib/*/res "$BASEDIR/src/main/res" 2>/dev/null \
   | sed -E 's/.*android:(attr\/)?//' | sort -u)
newer=$(comm -23 <(echo "$used") "$FW_ATTRS")
incl=(-I "$FRAMEWORK_RES")
if [ -n "$newer" ] && [ -f "$ANDROID_ALL" ]; then
  ids=$(javap -cp "$ANDROID_ALL" -constants 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p')
  fw=$OUT/fw-extra; mkdir -p "$fw/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' >"$fw/AndroidManifest.xml"
  { echo '<resources>'
    for a in $newer; do
      id=$(awk -v n="$a" '$1==n{print $2}' <<<"$ids")
      [ -n "$id" ] || continue
      printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$a" "$id"
      echo "$a" >>"$OUT/newer-attrs.txt"
    done
    echo '</resources>'; } >"$fw/res/values/attrs.xml"
  "$AAPT" package -f -x -M "$fw/AndroidManifest.xml" -S "$fw/res" -F "$fw/android-extra.apk"
  incl+=(-I "$fw/android-extra.apk")
fi

set -x
"$AAPT" package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -A "$OUT/assets" \
  "${incl[@]}" \
  -m -J "$GEN" \
  -F "$OUT/resources.ap_" 2> >(grep -v 'ResourceType W' >&2)
{ set +x; } 2>/dev/null

# Library R classes: one id space (like a non-namespaced AGP build); each library package gets
# R.<type> classes that inherit every field from the app's R.<type> (JVM field lookup walks
# superclasses; library bytecode reads R fields with getstatic). The app R's nested classes lose 'final'.
APP_R=$GEN/${app_pkg//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$APP_R"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$APP_R")
# EXTRA_R_PACKAGES: packages of the project's own code that import an R of their own (the pom names them)
for p in $(printf '%s\n' "${pkgs[@]}" ${EXTRA_R_PACKAGES:-} | grep -vx "$app_pkg" | sort -u); do
  f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"
    echo "/** Generated by tools/android-prep.sh: every field is inherited from $app_pkg.R */"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $types; do echo "    public static class $t extends $app_pkg.R.$t {}"; done
    echo "}"; } >"$f"
done

cat >"$CFG/test_config.properties" <<EOP
# read by Robolectric 4.18.1 (DefaultManifestFactory): these three keys only
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
EOP
echo "$CP" >"$stamp"
echo "android-prep: $n AARs, $(find "$GEN" -name R.java | wc -l) R.java, newer android attrs: $(paste -sd' ' "$OUT/newer-attrs.txt" 2>/dev/null)"
