#!/bin/sh
# usage: aar-res.sh FRAMEWORK_RES_APK "PACKAGES WITHOUT GENERATED R"  (AARs and apklibs: target/aars)
# Unpacks the served Android libraries, then runs Debian's aapt: R for the app and the libraries, and the resources apk.
set -e
T=target; FW=$1; SKIP=" $2 "
rm -rf $T/aar $T/apklib; mkdir -p $T/aar $T/apklib $T/classes $T/generated-sources/r
RES=""; PKGS=""
for a in $T/aars/*.apklib; do
  unzip -qo "$a" -d $T/apklib
  RES="$RES -S $T/apklib/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/apklib/AndroidManifest.xml)"
done
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ]; then   # aapt2-only syntax -> aapt v1
    find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
    find "$d/res" -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  # an R class only for packages whose code uses it, and not for the kept ones
  case "$SKIP" in *" $p "*) continue ;; esac
  unzip -p "$d/classes.jar" | grep -aq "$(echo $p | tr . /)/R\\$" && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -A src/main/assets -I "$FW" -F $T/app-resources.apk \
  --extra-packages "${PKGS#:}"
