#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, makes every R class and target/resources.ap_ with Debian's aapt, and
# makes the key pair of the web-service stand-in (stubs/webservice), which the tests also trust.
set -euo pipefail
t=target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$t/classes" "$gen"
res=()
pkgs=(libs.mjn.prettydialog)
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$t/classes"; fi
    done
    if [ -d "$d/res" ]; then
        # aapt1 knows no <id> tag in values: write those ids as items.
        { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
if [ ! -f "$t/webservice.p12" ]; then
    keytool -genkeypair -alias webservice -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=wcfs.residence-portal.example -ext SAN=dns:wcfs.residence-portal.example \
        -keystore "$t/webservice.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
