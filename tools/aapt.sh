#!/bin/sh
# Maven step (generate-sources, run from the project folder), after maven-dependency-plugin
# has copied every AAR the build needs, transitively and of every scope, into target/aar/:
#  1. unpacks each AAR; puts its classes.jar (and libs/*.jar) into target/classes, which is
#     on both the compile and the test class path;
#  2. runs aapt over src/main/res plus every AAR's res: R.java (constant ids) for the app
#     package and for each AAR's own package, and the resources apk Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -eu
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt.sh: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
res="-S src/main/res"; pkgs=""
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  case ":$app$pkgs:" in *":$p:"*) ;; *) if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi ;; esac
done
rm -rf "$T/aar"   # re-copied next build, so an AAR dropped from the pom doesn't linger
assets=""; if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" $res $assets \
  --extra-packages "${pkgs#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app
P
