#!/bin/sh
# Unpacks each AAR given, puts its classes in target/classes, and makes R with aapt from the app's and the AARs' resources.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
res="-S src/main/res" pkgs="" n=0
for aar in "$@"; do
    n=$((n + 1)) && d=target/aar/$n
    unzip -qo "$aar" -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
    [ ! -d $d/res ] || res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J target/r -M src/main/AndroidManifest.xml $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
