#!/usr/bin/env bash
# Rewrites the compiler's exclude lists in pom.xml: the files of src/main/java and stubs/android (excludes),
# and of src/test/java and stubs/server (testExcludes), that do not compile yet. Starting from all files,
# it drops each file javac reports an error in, until the rest compiles.
# Temporary, while the tree does not compile whole. usage, from the project's root: bash tools/update-excludes.sh
set -euo pipefail
T=$(realpath -m "${BUILD_DIR:-target}")
mvn -B -q generate-test-sources -Dbuild.dir="$T" -Dmaven.main.skip >/dev/null
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -Dmdep.includeScope=test >/dev/null
W=$T/excludes; rm -rf "$W"; mkdir -p "$W"
prune() {  # <out dir> <classpath> <source dirs...>: leaves the failing files in $W/bad
  local out=$1 cp=$2; shift 2
  { find "$@" -name '*.java' 2>/dev/null || true; } | sort > "$W/all"
  : > "$W/bad"
  while :; do
    comm -23 "$W/all" "$W/bad" > "$W/inc"
    rm -rf "$out"; mkdir -p "$out"
    if javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 8 -proc:none -cp "$cp" \
         -d "$out" $(cat "$W/inc") $(find "$T/generated-sources/r" -name '*.java') > "$W/err" 2>&1; then break; fi
    grep ': error:' "$W/err" | sed 's/:[0-9]*: error:.*//' | grep -vF "$T/" | sort -u | sort -m - "$W/bad" | uniq > "$W/bad2" || true
    if cmp -s "$W/bad" "$W/bad2"; then echo "errors in generated sources:"; grep -A2 ': error:' "$W/err" | head -40; exit 1; fi
    mv "$W/bad2" "$W/bad"
  done
}
write() {  # <element> : replaces the element's list in pom.xml with $W/bad
  python3 - "$W/bad" "$1" <<'PY'
import re, sys
ex = [re.sub(r'^(src/(main|test)/java|stubs/(android|server))/', '', l.strip()) for l in open(sys.argv[1]) if l.strip()]
el = sys.argv[2]
p = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % e for e in ex)
p = re.sub(r'(          <%s>\n)(.*?)(          </%s>)' % (el, el), lambda m: m.group(1) + block + m.group(3), p, flags=re.S)
open('pom.xml', 'w').write(p)
print('%s: %d files' % (el, len(ex)))
PY
}
prune "$W/main" "$(cat "$T/cp.txt"):$T/classes" src/main/java stubs/android
write excludes
prune "$W/test" "$(cat "$T/cp.txt"):$T/classes:$T/test-classes:$W/main" src/test/java stubs/server
write testExcludes
