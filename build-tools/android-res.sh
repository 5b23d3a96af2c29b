#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources):
#   android-res.sh <basedir> <build-dir> <app-package>
# Inputs : <build-dir>/aar/main.txt, <build-dir>/aar/test.txt — ':'-separated AAR paths written by
#          dependency:build-classpath (includeTypes=aar; scope runtime resp. test), in Maven's resolution order.
# Outputs: ViewBinding classes and BuildConfig beside R.java;
#          classes of the main AARs unpacked into <build-dir>/classes, of test-only AARs into <build-dir>/test-classes;
#          R.java for the app package and every library package with resources under <build-dir>/generated-sources/aapt;
#          the resource APK <build-dir>/app-resources.ap_;
#          <build-dir>/generated-test-resources/aapt/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$1; TARGET=$2; PKG=$3
TOOLS=$BASEDIR/build-tools
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

# Debian's aapt + API-29 framework resources (and unzip); install them if missing (needs root).
if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ]; then
    echo "[android-res] installing aapt android-framework-res unzip"
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res unzip >/dev/null 2>&1 \
      || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
  else
    echo "[android-res] missing tools: run  apt-get install -y aapt android-framework-res unzip" >&2; exit 1
  fi
fi

EXP=$TARGET/aar/exploded
GEN=$TARGET/generated-sources/aapt
CFG=$TARGET/generated-test-resources/aapt/com/android/tools
mkdir -p "$EXP" "$TARGET/classes" "$TARGET/test-classes" "$CFG"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$TARGET/aar/main.txt")
mapfile -t ALL  < <(split "$TARGET/aar/test.txt")

# 1. Unpack every AAR once; drop res/ variants for API 30+; patch the rest for aapt1.
FIX_DIRS=()
for aar in "${ALL[@]}"; do
  dir=$EXP/$(basename "$aar" .aar)
  [ -f "$dir/.unpacked" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    # API-29 framework-res can't satisfy resources qualified for API 30+ (e.g. @android:color/system_*):
    # drop those variants; the unqualified/lower ones are used instead.
    find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
      -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    FIX_DIRS+=("$dir/res")
  fi
  touch "$dir/.unpacked"
done
if [ ${#FIX_DIRS[@]} -gt 0 ]; then java "$TOOLS/AarResFix.java" "${FIX_DIRS[@]}"; fi

# 2. Class jars -> class directories (Maven itself puts no AAR on a class path). Redone only when the list changes.
jars_of() { for aar in "$@"; do d=$EXP/$(basename "$aar" .aar); ls "$d/classes.jar" "$d"/libs/*.jar 2>/dev/null || true; done; }
TEST_ONLY=()
for aar in "${ALL[@]}"; do case " ${MAIN[*]} " in *" $aar "*) ;; *) TEST_ONLY+=("$aar");; esac; done
unpack_classes() { # <out-dir> <stamp-name> <aar>...
  local out=$1 stamp=$TARGET/aar/$2.stamp; shift 2
  local list; list=$(printf '%s\n' "$@")
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ]; then return; fi
  mapfile -t jars < <(jars_of "$@")
  [ ${#jars[@]} -gt 0 ] && java "$TOOLS/ClassJars.java" "$out" "${jars[@]}"
  printf '%s' "$list" > "$stamp"
}
unpack_classes "$TARGET/classes" main "${MAIN[@]}"
unpack_classes "$TARGET/test-classes" test "${TEST_ONLY[@]}"   # e.g. androidx.test:monitor from Robolectric

# 3. aapt: app res first (highest priority), then libraries in Maven's order, as overlays.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "${MAIN[@]}"; do
  dir=$EXP/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$TARGET/app-resources.ap_"
{ set +x; } 2>/dev/null

# ViewBinding classes and BuildConfig, as Android's build would write them.
java "$TOOLS/ViewBindings.java" "$BASEDIR/src/main/res" "$GEN" "$PKG"
VERSION_CODE=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$MANIFEST" | head -1)
VERSION_NAME=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$GEN/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
}
JAVA

# 4. Robolectric reads this from the test class path (org.robolectric.internal.DefaultManifestFactory).
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/app-resources.ap_
android_custom_package=$PKG
PROPS
echo "[android-res] R.java for $PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages; resources: $TARGET/app-resources.ap_"
