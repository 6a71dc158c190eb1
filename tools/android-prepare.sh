#!/usr/bin/env bash
# Unpacks the library AARs onto the class paths, links the app's and the libraries' resources with
# Debian's aapt (R classes and the resource package Robolectric loads) and builds the JNI stand-in.
# Usage: android-prepare.sh BASEDIR TARGET PACKAGE JAVA_HOME STUB_PORT
set -euo pipefail
base=$1; target=$2; pkg=$3; jdk=$4; port=$5
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$target/aapt/gen-res/values" "$target/generated-sources/aapt" "$target/native"
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
libres=()
for d in "$target"/aars/*/; do if [ -d "$d/res" ]; then libres+=(-S "${d}res"); fi; done
python3 "$base/tools/aar-res-fix.py" "$target/aapt/gen-res/values/aapt1_ids.xml" "$base/src/main/res" "$target"/aars/*/
cp "$base/src/main/AndroidManifest.xml" "$target/aapt/AndroidManifest.xml"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch --min-sdk-version 21 --custom-package "$pkg" \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res" "${libres[@]}" -S "$target/aapt/gen-res" \
  "${assets[@]}" -J "$target/generated-sources/aapt" --output-text-symbols "$target/aapt" -F "$target/aapt/resources.ap_"
python3 "$base/tools/gen-lib-r.py" "$target/aapt/R.txt" "$target/generated-sources/aapt" "$pkg" "$target"/aars/*/
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$target/aapt/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=$pkg
P
gcc -shared -fPIC -O2 -DSTUB_PORT="$port" -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/keys/keys.c" -o "$target/native/libkeys.so"
# The stub server's self-signed certificate and the trust store given to the JVM that runs the app.
if [ ! -f "$target/stub/trust.p12" ]; then
  mkdir -p "$target/stub"
  "$jdk/bin/keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$target/stub/stub.p12" -storetype PKCS12 -storepass changeit -noprompt
  "$jdk/bin/keytool" -exportcert -alias stub -keystore "$target/stub/stub.p12" -storepass changeit -file "$target/stub/stub.cer"
  "$jdk/bin/keytool" -importcert -alias stub -file "$target/stub/stub.cer" -keystore "$target/stub/trust.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
fi
