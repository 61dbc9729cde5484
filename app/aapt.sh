#!/bin/sh
# Usage: aapt.sh <app target dir> <dir holding unpacked AARs>. Needs Debian's aapt and android-framework-res.
set -e
T="$1"; A="$2"; M="$(cd "$(dirname "$0")/../src/main" && pwd)"
RES="-S $M/res"; PKGS=""
for d in "$A"/*/; do
  n=$(basename "$d"); case "$n" in monitor|espresso-idling-resource) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S ${d}res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p";; esac
done
mkdir -p "$T/generated-sources/r" "$T/robolectric"
aapt package -f -m --auto-add-overlay -M "$M/AndroidManifest.xml" $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/robolectric/resources.ap_"
