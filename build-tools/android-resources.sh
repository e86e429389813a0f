#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build without the Android SDK.
# Run by exec-maven-plugin in generate-sources (see pom.xml):
#
#   android-resources.sh BASEDIR BUILDDIR MAIN_AARS TEST_AARS
#
#   MAIN_AARS / TEST_AARS: files written by maven-dependency-plugin:build-classpath
#   (includeTypes=aar): the resolved .aar files, ':'-separated, in Maven's order.
#
# It writes:
#   BUILDDIR/aar/<name>/            each AAR unpacked (res/, R.txt, AndroidManifest.xml, classes.jar)
#   BUILDDIR/classes                classes.jar (+ libs/*.jar) of the main AARs, unpacked
#   BUILDDIR/test-classes           the same for the test-only AARs (androidx.test:monitor, ...)
#   BUILDDIR/generated-sources/r    R.java for the app package and for every AAR with resources
#   BUILDDIR/app-resources.ap_      resources.arsc + binary manifest + compiled res, for Robolectric
set -euo pipefail

BASE=$1
OUT=$2
MAIN_AARS=$3
TEST_AARS=$4
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# build-classpath writes one line with no final newline: add one, or 'read' drops the last entry.
aars() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# unpack AAR CLASSES_DIR: unpack the AAR into BUILDDIR/aar/<name>, its classes into CLASSES_DIR;
# prints the AAR's directory.
unpack() {
  local aar=$1 classes=$2 dir jar
  dir="$OUT/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir" "$classes"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  # What aapt2 accepts in AARs and Debian's aapt (aapt 1) rejects:
  #  <id name="x"/>                        -> <item type="id" name="x"/>
  #  <attr format="float" name="android:alpha"/> in a styleable (aapt 1: "already defined") -> no format
  #  @id/x referring to an id that an overlay defines later -> @+id/x
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  echo "$dir"
}

rm -rf "$OUT/aar"

# The app's res first: for aapt the first -S wins, the others are overlays (--auto-add-overlay).
# Maven's order puts a library before its dependencies, so appcompat overrides core, as in Gradle.
RES_ARGS=(-S "$BASE/src/main/res")
PACKAGES=()
while read -r aar; do
  dir=$(unpack "$aar" "$OUT/classes")
  # support-* AARs (support-compat, for arouter-api's classes) give classes only: their res repeats
  # androidx core's, and aapt 1 stops on it ("already defined with incompatible format").
  case "$(basename "$aar")" in support-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # As the Android Gradle plugin does: an R class for each library whose R.txt is not empty.
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(aars "$MAIN_AARS")

while read -r aar; do
  unpack "$aar" "$OUT/test-classes" > /dev/null
done < <(aars "$TEST_AARS")

ASSET_ARGS=()
if [ -d "$BASE/src/main/assets" ]; then ASSET_ARGS=(-A "$BASE/src/main/assets"); fi

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"
mkdir -p "$GEN"

CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${RES_ARGS[@]}"
  "${ASSET_ARGS[@]}"
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
  -J "$GEN"
  -F "$OUT/app-resources.ap_")
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"
if ! "${CMD[@]}" > "$OUT/aapt.log" 2>&1; then
  cat "$OUT/aapt-command.txt" "$OUT/aapt.log" >&2
  exit 1
fi
