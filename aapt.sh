#!/usr/bin/env bash
# Run by the build (pom.xml) from target/: the classes of each AAR go into target/classes, its res/ and
# package to aapt, which makes R for the app and every library, the resource apk, and the file that
# tells Robolectric where they are.
set -e
res=''; pk=ralvira.com.adresdefteri
for a in aar/*.aar; do
  d=aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p generated-sources/r test-classes/com/android/tools
m=$(realpath ../src/main/AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M $m -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J generated-sources/r -F resources.ap_ --extra-packages $pk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ralvira.com.adresdefteri\n' \
  $m $PWD/resources.ap_ > test-classes/com/android/tools/test_config.properties
