#!/usr/bin/env bash
# aar-res.sh BASEDIR [EXTRA_PACKAGES]  -- run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR to target/aar/<scope>/<groupId>.<artifactId>.aar
#  1. unzips each AAR and extracts its classes.jar (+ libs/*.jar) into target/classes
#     (compile/provided/runtime AARs) or target/test-classes (test AARs, e.g. androidx.test:monitor):
#     both folders are on Maven's compile / test class paths; provided AARs give classes only
#     (androidx.fragment and its androidx deps, which ImmersionBar 3.2.2 loads: their res would clash
#     with the support library's);
#  2. one aapt run over src/main/res + every AAR's res/ -> R.java for the app package, for
#     EXTRA_PACKAGES and for each AAR package whose R.txt is non-empty, plus target/resources.ap_;
#     (src/main/assets go into the apk too);
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE="${1:?project basedir}"; EXTRA_PACKAGES="${2:-}"
T="$BASE/target"; AAR="$T/aar"; GEN="$T/generated-sources/r"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip is faster; the JDK's jar tool is the fallback on machines without it
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

mkdir -p "$T/classes" "$T/test-classes"
res_args=(-S "$BASE/src/main/res")
pkgs="$EXTRA_PACKAGES"
for scope_dir in "$AAR"/*/; do
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then out="$T/test-classes"; else out="$T/classes"; fi
  for a in "$scope_dir"*.aar; do
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; x "$a" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$out"
    done
    [ "$scope" = test ] && continue            # test-only AARs: classes only
    [ "$scope" = provided ] && continue        # provided AARs (androidx.fragment for ImmersionBar): classes only
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then                   # library code reads <its package>.R
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      case ":$pkgs:" in *":$p:"*) ;; *) pkgs="${pkgs:+$pkgs:}$p";; esac
    fi
  done
done

asset_args=(); [ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$pkgs" \
  "${asset_args[@]}" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
echo "aar-res.sh: ${#res_args[@]} res args, R packages: com.garsavik.beilehu.android:$pkgs"
