#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin):
#   clean : drop the AARs copied by an earlier build (copy-dependencies never removes stale versions)
#   main  : unzip the runtime AARs' classes into <build>/classes, then make R (Debian aapt v1) for
#           ralnora.hd and every AAR package, and <build>/android/{resources.ap_,AndroidManifest.xml} for Robolectric
#   test  : unzip the test-only AARs' classes into <build>/test-classes
# Usage: android.sh clean|main|test <basedir> <build dir>
set -euo pipefail
mode=$1 base=$2 out=$3
FW=/usr/share/android-framework-res/framework-res.apk
aars=$out/aar android=$out/android gen=$out/generated-sources/r

unpack() { # <aar dir> <classes dir>: each AAR's classes.jar and libs/*.jar, META-INF/*.kotlin_module kept
  local f d j
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$android/aar/$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
  return 0
}

declare_ids() { # <res dir> <values file>: declare each @id/.. the layouts use (aapt v1 takes no forward references)
  local ids
  ids=$(comm -23 <(grep -rhoE '@id/[A-Za-z0-9_]+' "$1" --include='*.xml' | sed 's#@id/##' | sort -u) \
    <(grep -rhoE '<item[^>]*type="id"[^>]*>' "$1" | sed -E 's/.*name="([^"]+)".*/\1/' | sort -u))
  [ -n "$ids" ] || return 0
  mkdir -p "$(dirname "$2")"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done
    echo '</resources>'; } > "$2"
}

case $mode in
clean)
  rm -rf "$aars"
  ;;
test)
  unpack "$aars/test" "$out/test-classes"
  ;;
main)
  if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res
  fi
  rm -rf "$android" "$gen" && mkdir -p "$android" "$gen"
  unpack "$aars/main" "$out/classes"
  args=() pkgs=()
  for d in "$android"/aar/*/; do
    if [ -d "$d/res" ]; then
      res=$d/res
      # aapt v1 (Android 10) rewrites: <id name=".."/> -> <item type="id" .../>; no format= on android: attrs
      find "$res" -path '*/values*/*.xml' -exec perl -0pi -e '
        s{<id\s+name="([^"]*)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
        s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge' {} +
      declare_ids "$res" "$res/values/zz_build_ids.xml"
      args+=(-S "$res")
    fi
    # an R class for each AAR package that has resources to refer to
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  app=()
  if [ -d "$base/src/main/res" ]; then
    app+=(-S "$base/src/main/res")
    declare_ids "$base/src/main/res" "$android/app-ids/values/ids.xml"
    if [ -d "$android/app-ids" ]; then app+=(-S "$android/app-ids"); fi
  fi
  if [ -d "$base/src/main/assets" ]; then app+=(-A "$base/src/main/assets"); fi
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$FW" \
    "${app[@]}" "${args[@]}" \
    --custom-package ralnora.hd --extra-packages "$extra" \
    -J "$gen" -F "$android/resources.ap_"
  cp "$base/src/main/AndroidManifest.xml" "$android/AndroidManifest.xml"
  ;;
esac
