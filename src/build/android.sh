#!/bin/bash
# Does what Android's build tools would do for this Maven build: puts the AARs' classes (test ones too) on the class path,
# makes R and the resource apk with Debian's aapt, and writes Robolectric's test_config.properties.
# It also makes what the tests' HTTPS stand-in needs: a certificate for stats.example, a trust store
# holding it, and a hosts file mapping stats.example to this machine. Argument: the keytool to use.
set -e
T=$PWD/target
mkdir -p $T/classes
for f in $T/aar/*.aar; do
    d=${f%.aar}
    rm -rf $d && unzip -qo $f -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -d $T/classes
    done
done
# aapt1 reads neither aapt2's <id/> nor android:lStar, which API 29's framework-res lacks
sed -i -e 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' $T/aar/*/res/values*/*.xml
res=() pkgs=()
for d in $T/aar/*/; do
    [ -d $d/res ] && res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${pkgs[*]}") \
    -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.velvabex.game\n' \
    $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
printf '127.0.0.1 stats.example localhost\n' > $T/hosts
if [ ! -f $T/trust.p12 ]; then
    "$1" -genkeypair -keystore $T/stats.p12 -storetype PKCS12 -storepass changeit -alias stats -keyalg RSA \
        -dname CN=stats.example -ext san=dns:stats.example -validity 3650
    "$1" -exportcert -keystore $T/stats.p12 -storepass changeit -alias stats -file $T/stats.crt
    "$1" -importcert -noprompt -keystore $T/trust.p12 -storetype PKCS12 -storepass changeit -alias stats -file $T/stats.crt
fi
