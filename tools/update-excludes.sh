#!/usr/bin/env bash
# Rewrites the compiler's exclude list in pom.xml: the files of src/main/java that do not compile yet.
# Starting from all files, it drops each file javac reports an error in, until the rest compiles.
# Temporary, while the tree does not compile whole. usage, from the project's root: bash tools/update-excludes.sh
set -euo pipefail
T=$(realpath -m "${BUILD_DIR:-target}")
mvn -B -q generate-sources -Dbuild.dir="$T" >/dev/null
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" -Dmdep.includeScope=provided >/dev/null
W=$T/excludes; rm -rf "$W"; mkdir -p "$W"
find src/main/java -name '*.java' | sort > "$W/all"
: > "$W/bad"
extra=$(find "$T/generated-sources/r" stubs/android -name '*.java' 2>/dev/null || true)
while :; do
  comm -23 "$W/all" "$W/bad" > "$W/inc"
  rm -rf "$W/out"; mkdir -p "$W/out"
  if javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 8 -proc:none -cp "$(cat "$T/cp.txt"):$T/classes" \
       -d "$W/out" $(cat "$W/inc") $extra > "$W/err" 2>&1; then break; fi
  grep ': error:' "$W/err" | sed 's/:[0-9]*: error:.*//' | grep '^src/main/java' | sort -u | sort -m - "$W/bad" | uniq > "$W/bad2" || true
  if cmp -s "$W/bad" "$W/bad2"; then echo "errors outside src/main/java:"; grep -A2 ': error:' "$W/err" | head -40; exit 1; fi
  mv "$W/bad2" "$W/bad"
done
python3 - "$W/bad" <<'PY'
import re, sys
ex = [l.strip().replace('src/main/java/', '') for l in open(sys.argv[1]) if l.strip()]
p = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % e for e in ex)
p = re.sub(r'(          <excludes>\n)(.*?)(          </excludes>)', lambda m: m.group(1) + block + m.group(3), p, flags=re.S)
open('pom.xml', 'w').write(p)
print('%d files excluded' % len(ex))
PY
