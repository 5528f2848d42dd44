#!/bin/bash
# Compiles src/main + pending/ + stubs/libs together (Kotlin with kotlinc, then Java with javac against what
# compiled) and prints the compile errors grouped per file. Needs `mvn -B compile` (or test) to have run once,
# so that target/ holds the unpacked AARs, the compiler and the class path. Leaves target/classes alone.
#   bash build/errors.sh            all errors, grouped per file
#   bash build/errors.sh PATTERN    only the files whose path matches PATTERN (grep -E)
#   MAIN_ONLY=1 bash build/errors.sh  src/main + stubs/libs alone, as CI builds them
set -uo pipefail
cd "$(dirname "$0")/.."
T=target
[ -f $T/kotlinc.classpath ] && [ -d $T/kotlinc ] || mvn -B -q initialize generate-sources >/dev/null
W=$(mktemp -d /tmp/errors.XXXXXX)
trap 'rm -rf "$W"' EXIT
mkdir -p "$W/r" "$W/k" "$W/j"
res=(-S src/main/res); pkgs=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$W/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" > "$W/aapt.log" 2>&1 || { echo "== aapt"; cat "$W/aapt.log"; }
CP="$(cat $T/kotlinc.classpath):$T/aar-classes:$T/sdk/android-all.jar"
srcs=(src/main/java stubs/libs "$W/r")
[ -n "${MAIN_ONLY:-}" ] || srcs+=(pending)
java -Xmx4g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -classpath "$CP" -d "$W/k" -Xplugin=$T/plugins/kotlin-android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.talnevel.xs \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  "${srcs[@]}" > "$W/kotlin.log" 2>&1
find "${srcs[@]}" -name '*.java' -not -name '*.[0-9].java' > "$W/java.list"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -proc:none -d "$W/j" \
  -cp "$W/k:$T/classes:$CP" @"$W/java.list" > "$W/java.log" 2>&1
# one line per error: file<TAB>line: message
{ grep -E '^[^ ]+\.kt:[0-9]+:[0-9]+: error: ' "$W/kotlin.log" | sed -E 's/^([^:]+):([0-9]+):[0-9]+: error: /\1\t\2: /'
  awk '/^[^ ]+\.java:[0-9]+: error: /{if(e)print e; e=$0; next} /^  symbol: /{sub(/^  symbol: +/,""); e=e " (" $0 ")"} END{if(e)print e}' "$W/java.log" |
    sed -E 's/^([^:]+):([0-9]+): error: /\1\t\2: /'
} | sed "s#^$W/r/#R/#" | grep -E "^[^	]*${1:-.}" | sort -t$'\t' -k1,1 -s > "$W/all"
awk -F'\t' '$1!=f {f=$1; print f} {print "    " $2}' "$W/all"
echo "== $(cut -f1 "$W/all" | sort -u | wc -l) files with errors, $(wc -l < "$W/all") errors (kotlinc exit: $(grep -c 'error:' "$W/kotlin.log") lines; Java against compiled Kotlin: $([ -n "$(ls -A "$W/k")" ] && echo yes || echo no))"
