#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks each AAR that Maven copied to target/aars,
# puts its classes into target/classes, and makes R and target/resources.ap_ with Debian's aapt from
# src/main/res, src/main/assets and the AARs' res. Robolectric's androidx.test AARs go to target/test-classes.
set -e
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $t/test-classes
for a in $t/test-aars/*.aar; do
  unzip -p "$a" classes.jar > $t/aar-x/test.jar
  unzip -qo $t/aar-x/test.jar -d $t/test-classes -x 'META-INF/*' || [ $? = 11 ]
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets ${extra:+--extra-packages "$extra"} -I "$1" \
  -J $t/generated-sources/r -F $t/resources.ap_
