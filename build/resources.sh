#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res/ patched for Debian's aapt v1),
# then links the app's and the libraries' resources: R.java for each package and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf $t/aar $t/libres $t/generated-sources/r
mkdir -p $t/aar $t/libres $t/classes $t/generated-sources/r $t/ids/values
res_args=() ; pkgs=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -q -o "$a" -d $t/aar/$n
  for j in $t/aar/$n/classes.jar $t/aar/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $t/classes
  done
  if [ -d $t/aar/$n/res ] && [ -n "$(ls -A $t/aar/$n/res)" ]; then
    cp -r $t/aar/$n/res $t/libres/$n
    res_args+=(-S $t/libres/$n)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
find $t/classes -name module-info.class -delete
# aapt v1 patches: <id name=x/> shorthand, android: attrs re-declared with a format, forward @id refs.
find $t/libres -name '*.xml' -path '*values*' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $t/libres | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $t/ids/values/ids.xml
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S $t/ids "${res_args[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
