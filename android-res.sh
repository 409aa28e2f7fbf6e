#!/bin/bash
# Run by Maven at generate-sources, after dependency:copy-dependencies put the AARs into
# target/aar/<scope>/. Installs aapt if missing, unpacks the AARs, puts their classes into
# target/classes (test AARs: target/test-classes), compiles app + library resources with aapt
# (R.java for the app and every library package) and tells Robolectric where the result is.
set -euo pipefail
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
res=() pkgs=() assets=() ids=()
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in $T/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $out; done
  [ $out = $T/classes ] || continue
  # androidx (only flexbox's classes need it) repeats support-compat's attributes: its classes only
  case $aar in */androidx.*) [ ! -f "$d/res/values/values.xml" ] || ids+=("$d/res/values/values.xml") ;; *) [ ! -d "$d/res" ] || res+=(-S "$d/res") ;; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
# the stand-ins' own resources (stubs/res): R classes for the SDK packages that name them
[ ! -d stubs/res ] || res=(-S stubs/res "${res[@]}")
# but their ids (ViewCompat's accessibility ids) are needed in their R classes
mkdir -p $T/androidx-ids/values
{ echo '<resources>'; [ ${#ids[@]} = 0 ] || grep -h '<item name="[^"]*" type="id"/>' "${ids[@]}" | sort -u; echo '</resources>'; } \
  > $T/androidx-ids/values/ids.xml
res+=(-S $T/androidx-ids)
pkgs+=(com.hyphenate.easeui)
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
# first -S wins: app res before library res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
