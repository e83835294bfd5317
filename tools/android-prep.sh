#!/usr/bin/env bash
# Prepares an old-style Android app (support-library AARs, res/, AndroidManifest.xml)
# for a plain Maven + Robolectric build. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin:build-classpath (phase initialize) has written the
# paths of every AAR, direct and transitive, in Maven's dependency order, to
#   target/aars/main.txt  (compile/runtime scope)   target/aars/test.txt  (test scope)
# It then
#   1. explodes each AAR to target/aars/<scope>/NNN-<name>/ and unzips its classes.jar
#      (and libs/*.jar) into target/classes (main) or target/test-classes (test), which
#      are on Maven's compile and test class paths;
#   2. runs Debian's aapt once over the app's res/ and every AAR's res/: R.java for the
#      app package, R.txt (symbols), and target/resources.ap_ (compiled resources);
#   3. writes an R.java for each AAR's own package that has resources (library code
#      references e.g. android.support.v7.appcompat.R at run time), holding only the
#      symbols of that AAR's R.txt with the ids aapt gave them;
#   4. writes com/android/tools/test_config.properties into target/test-classes, which
#      Robolectric reads to find the manifest and resources.ap_.
# usage: android-prep.sh <basedir> <build dir>
#   env overrides: MANIFEST, RES, ASSETS (default src/main/...), AAPT, ANDROID_FRAMEWORK_RES
# needs: bash, unzip, awk, sed; Debian packages aapt and android-framework-res
set -euo pipefail
BASE=$1; BUILD=$2
MANIFEST=${MANIFEST:-$BASE/src/main/AndroidManifest.xml}
RES=${RES:-$BASE/src/main/res}
ASSETS=${ASSETS:-$BASE/src/main/assets}
manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
APP_PKG=$(manifest_package "$MANIFEST")
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN=$BUILD/generated-sources/r
AP=$BUILD/resources.ap_
SYM=$BUILD/r-symbols

[ -n "$APP_PKG" ] || { echo "no package attribute in $MANIFEST" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. explode the AARs, in dependency order, and put their classes on the class path
explode() {  # <scope> <classes dir>
  local scope=$1 dest=$2 list=$BUILD/aars/$1.txt i=0 aar d jar
  rm -rf "${BUILD:?}/aars/$scope"; mkdir -p "$BUILD/aars/$scope" "$dest"
  [ -s "$list" ] || return 0
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    d=$BUILD/aars/$scope/$(printf '%03d' $i)-$(basename "$aar" .aar); i=$((i + 1))
    unzip -qq -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$dest" || [ $? -eq 11 ]   # 11: empty jar
    done
  done < <(tr ':' '\n' < "$list"; echo)   # the list has no final newline
}
explode main "$BUILD/classes"
explode test "$BUILD/test-classes"

# 2. aapt: the app's res/ first (it wins over the libraries), then each AAR's res/
#    in dependency order (a library wins over the libraries it depends on)
args=(-S "$RES")
libs=()
for d in "$BUILD"/aars/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  [ -s "$d/R.txt" ] && libs+=("$d")   # no R.txt or an empty one: no R class needed
done
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")

rm -rf "$GEN" "$SYM"; mkdir -p "$GEN" "$SYM"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${args[@]}" \
  -J "$GEN" --output-text-symbols "$SYM" \
  -F "$AP"

# 3. R classes of the libraries' packages, from their R.txt and the app's ids
for d in "${libs[@]}"; do
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  out=$GEN/${pkg//.//}/R.java
  [ -f "$out" ] && continue          # two AARs of one package: the first one's R.txt is enough
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3
      if (!(k in val)) next
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$SYM/R.txt" "$d/R.txt" > "$out"
done

# 4. Robolectric's build-system properties
cfg=$BUILD/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(ls "$BUILD/aars/main" | wc -l) main AARs, $(ls "$BUILD/aars/test" | wc -l) test AARs, $(( ${#args[@]} / 2 )) res dirs, ${#libs[@]} library R classes; $AP"
