#!/bin/bash
# Android resources and AAR classes for a plain Maven build (no Android SDK, no Gradle).
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied every AAR (direct and
# transitive, all scopes) to target/aar/<groupId>.<artifactId>.aar.   $1 = class path holding Jetifier and the
# manifest merger (the antrun plugin's dependencies).
#  0. jetifies AARs whose classes still use android.support.* (what android.enableJetifier=true did)
#  1. unzips each AAR, rewrites the few aapt2-only idioms in its res/ that aapt v1 rejects,
#     and unzips its classes.jar + libs/*.jar into target/classes (so they are on the compile and test class path)
#  2. merges the AARs' manifests into the app's (target/AndroidManifest.xml)
#  3. aapt v1: R.java for the app and for every library package that reads its own R, and the resource apk
#     target/app.ap_ that Robolectric loads (named in com/android/tools/test_config.properties)
set -euo pipefail
cd "$(dirname "$0")"
TOOLS_CP="${1:?tools class path}"
APP_PKG=com.cyreza.vpn
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # apt package android-framework-res (API 29)
SKIP_R_PACKAGES="${SKIP_R_PACKAGES:-}"                          # packages whose R.java is checked in
T="${BUILD_DIR:-target}"
AAR=$T/aar
CLS=$T/classes
GEN=$T/generated-sources/r

rm -rf "$GEN" "$CLS/META-INF/services"
mkdir -p "$CLS" "$GEN"

# 0. Jetifier, for AARs outside androidx/material that still reference android.support.*
JET=()
for a in "$AAR"/*.aar; do
  case "$(basename "$a")" in androidx.*|com.google.android.material.*) continue;; esac
  if unzip -p "$a" classes.jar > "$T/classes.tmp.jar" 2>/dev/null \
     && unzip -p "$T/classes.tmp.jar" 2>/dev/null | grep -ac 'android/support/' > /dev/null; then
    JET+=("$a" "${a%.aar}.jetified")
  fi
done
rm -f "$T/classes.tmp.jar"
if [ ${#JET[@]} -gt 0 ]; then
  java -cp "$TOOLS_CP" tools/Jetify.java "${JET[@]}"
  for ((i = 0; i < ${#JET[@]}; i += 2)); do mv -f "${JET[i+1]}" "${JET[i]}"; done
fi

# 1. unzip, sanitize res, classes -> target/classes
RES=(-S src/main/res)
PKGS=(com.qqc.jetpack)   # the library's own R (its package in the original build), from the same resources
LIBMF=()
for a in "$AAR"/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt2-era values aapt v1 rejects, rewritten to what aapt v1 accepts (same meaning):
    #   <id name="x"/>                               -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/> in a styleable (re-declares a framework attr) -> <attr name="android:x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    #   a forward reference "@id/x" in a layout                                     -> "@+id/x"
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    if [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/services/*' -d "$CLS" 2>/dev/null || [ $? -eq 11 ]
    # service files: several AARs may ship the same one, so concatenate instead of overwriting
    for s in $(unzip -Z1 "$j" 'META-INF/services/*' 2>/dev/null | grep -v '/$' || true); do
      mkdir -p "$CLS/META-INF/services"; unzip -p "$j" "$s" >> "$CLS/$s"; echo >> "$CLS/$s"
    done
  done
  [ -f "$d/AndroidManifest.xml" ] && LIBMF+=("$d/AndroidManifest.xml")
  # a library reads its own R only if its R.txt lists something; its package is in its manifest
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " $SKIP_R_PACKAGES $APP_PKG " in *" $pkg "*) ;; *) PKGS+=("$pkg");; esac
  fi
done

# 2. manifest merge (meta-data, providers, permissions, activities of the libraries)
java -cp "$TOOLS_CP" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${LIBMF[*]}")" --property PACKAGE=$APP_PKG \
  --remove-tools-declarations --disable-minSdkLibrary-check --log WARNING --out "$T/AndroidManifest.xml"

# 3. aapt v1
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/AndroidManifest.xml" \
  "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -F "$T/app.ap_" 2>&1 | { grep -v '^nothing matches overlay file' || true; }
