#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency to target/aar-files/<scope>/<groupId>.<artifactId>.aar.
#  1. unzips each AAR into target/aar/<scope>/<groupId>.<artifactId>/ and puts its classes.jar
#     (and libs/*.jar) into target/classes (compile scope) or target/test-classes (test scope):
#     Maven itself never puts an .aar on a classpath;
#  2. compiles app res + every compile-scope AAR's res with aapt (aapt1) against the API 29
#     framework-res.apk into target/resources.ap_ (the resource apk Robolectric loads) and
#     writes R.java for every AAR package (non-final ids) and com.cherry.cr (final ids).
set -euo pipefail
BASE=${1:?project basedir}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
T="$BASE/target"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unzip AARs, library classes onto the classpath
rm -rf "$T/aar"
for scope_dir in "$T"/aar-files/*/; do
  scope=$(basename "$scope_dir")
  case "$scope" in test) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  mkdir -p "$dest"
  for f in "$scope_dir"*.aar; do
    d="$T/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
done
LIBS="$T/aar/compile"

# AAR res is written for aapt2; three aapt2-only forms that aapt1 rejects are rewritten:
#  <id name="x"/>                              -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#  <attr format="f" name="android:x"/> in a declare-styleable -> no format   ("Attribute "android:x" has already been defined")
#  "@id/x" used in a layout before its "@+id/x" -> "@+id/x"                ("No resource found that matches the given name")
find "$LIBS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
find "$LIBS" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# 2. resources: app res first (highest priority), then each library's res
res_args=(-S "$BASE/src/main/res")
packages=()
for dir in "$LIBS"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # an R class is needed only where the library has resource symbols (non-empty R.txt)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then packages+=("$pkg"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "${dir%/}/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R classes for com.cherry.cr + ${#packages[@]} library packages"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# library R classes stay non-final (as AAR code was compiled against); the app's own R is made
# final again so app code can use `switch (id) { case R.id.x: ... }`
sed -i 's/public static int /public static final int /' "$T/generated-sources/r/com/cherry/cr/R.java"
