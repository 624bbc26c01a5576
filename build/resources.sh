#!/bin/sh
# Unpacks the support library AARs onto the class path and has aapt make R and the resource apk.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
for scope in compile test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  mkdir -p $dest
  for aar in $T/aars/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    mark=$dest/.$(basename "$aar")
    if [ -f "$dir/classes.jar" ] && [ ! -f "$mark" ]; then
      unzip -q -o "$dir/classes.jar" -d $dest -x 'META-INF/*' && touch "$mark"
    fi
  done
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.lanvelio.DELLEMC
PROPS
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ 2>/dev/null)" ]; then
  exit 0
fi
res="" pkgs=""
for dir in $T/aar/*; do
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
