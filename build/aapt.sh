#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and makes R
# for the app and for every AAR with resources, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=()
PKGS=()
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.prirotec.winscore \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
