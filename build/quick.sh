#!/bin/bash
# usage: quick.sh WORKTREE TESTCLASS [FILE.kt|FILE.java ...]
# Developer tool. Setup: /tmp/kc/cp.txt and /tmp/kc/appcp.txt as in build/bringin.py's header.
# After one full `mvntest.sh WORKTREE` (target/classes and target/test-classes exist): recompiles only the given files
# (main ones into target/classes, src/test or stubs/server|host ones into target/test-classes) and runs one test class
# (fully qualified, optionally #method) under JUnit with the surefire flags. Fast loop; CI still needs the full build.
WT=$(cd "$1" && pwd); T=$2; shift 2
KC=$(cat /tmp/kc/cp.txt); DEPS=$(cat /tmp/kc/appcp.txt)
M2=~/.m2/repository/org/jetbrains/kotlin
PL="-Xplugin=$M2/kotlin-compose-compiler-plugin-embeddable/2.4.21/kotlin-compose-compiler-plugin-embeddable-2.4.21.jar -Xplugin=$M2/kotlin-parcelize-compiler/2.4.21/kotlin-parcelize-compiler-2.4.21.jar -Xplugin=$M2/kotlin-serialization-compiler-plugin-embeddable/2.4.21/kotlin-serialization-compiler-plugin-embeddable-2.4.21.jar"
CP="$WT/target/test-classes:$WT/target/classes:$DEPS"
MAINF=(); TESTF=()
for f in "$@"; do f=$(realpath "$f"); case "$f" in */src/test/*|*/stubs/server/*|*/stubs/host/*) TESTF+=("$f");; *) MAINF+=("$f");; esac; done
comp() { # out files...
  out=$1; shift
  kts=(); javas=()
  for f in "$@"; do case "$f" in *.kt) kts+=("$f");; *.java) javas+=("$f");; esac; done
  if [ ${#kts[@]} -gt 0 ]; then
    java -Xmx4g -Xss8m -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@libcore.util:warn \
      -Xfriend-paths=$WT/target/classes $PL -cp "$CP" -d "$out" "${kts[@]}" "${javas[@]}" || return 1
  fi
  if [ ${#javas[@]} -gt 0 ]; then
    javac -nowarn -encoding UTF-8 -proc:none -cp "$out:$CP" -d "$out" "${javas[@]}" 2>&1 | grep -v '^Note:' ; [ ${PIPESTATUS[0]} -eq 0 ] || return 1
  fi
}
[ ${#MAINF[@]} -gt 0 ] && { comp "$WT/target/classes" "${MAINF[@]}" || exit 1; }
[ ${#TESTF[@]} -gt 0 ] && { comp "$WT/target/test-classes" "${TESTF[@]}" || exit 1; }
cls=${T%%#*}
cd "$WT"
if [[ "$T" == *#* ]]; then
  java -Xmx4g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.time=ALL-UNNAMED \
    -cp "$CP" org.junit.runner.JUnitCore "$cls" 2>&1 | tail -80   # (JUnitCore runs the whole class; filter by reading output)
else
  java -Xmx4g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.time=ALL-UNNAMED \
    -cp "$CP" org.junit.runner.JUnitCore "$cls" 2>&1 | tail -80
fi
