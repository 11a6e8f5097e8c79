#!/bin/bash
# Unpacks the AAR libraries onto the class path and makes R.java for the app and each AAR with aapt.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=(com.paypal.android.instrumentation.p2pmobile)  # R of the com.paypal framework (res/values/paypal_attrs.xml)
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [[ $n == androidx.test.* ]]; then  # Robolectric's test-only AARs
    unzip -qo "$d/classes.jar" -d $T/test-classes -x "META-INF/*" 2>/dev/null || true
    continue
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x "META-INF/*" 2>/dev/null || true; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
A=$(pwd)
mkdir -p $T/test-classes/com/android/tools
{
  echo "android_resource_apk=$(cd $T && pwd)/resources.ap_"
  echo "android_merged_manifest=$A/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.ixbelia"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$A/src/main/assets"; fi
} > $T/test-classes/com/android/tools/test_config.properties
