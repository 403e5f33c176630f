#!/bin/sh
# Puts each AAR's classes.jar on the class path (main AARs -> target/classes, test-scoped ones such
# as androidx.test:monitor -> target/test-classes), then links the app's and the AARs' resources with
# aapt: R.java for the app and every AAR that has resources, and target/resources.ap_ for Robolectric.
set -e
S= P=
for aar in target/aar/*/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  case "$aar" in */test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  unzip -qo "$d/classes.jar" -d "$out"
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    # <id name=.../> is AAPT2-only syntax; aapt 1 needs <item type="id" .../>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "${P#:}" -F target/resources.ap_
