#!/usr/bin/env bash
# Puts every unpacked AAR (target/aar, see pom.xml) on the class path and makes R with Debian's aapt:
# R for the app and for each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
exec 9>"$T/.aapt.lock"
flock 9
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
    d="${aar%.aar}"
    [ -d "$d" ] || unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
    case "$(basename "$d")" in
        *.monitor-*|*.espresso-idling-resource-*) out="$T/test-classes" ;;
        # Fresco takes only androidx.core.util.Pools from it; its resources clash with support-compat.
        androidx.core.core-*) out="$T/classes" ;;
        *) out="$T/classes"
           [ -d "$d/res" ] && res+=(-S "$d/res")
           pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)") ;;
    esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$T/resources.ap_"
