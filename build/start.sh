#!/bin/bash
# usage: start.sh WORKTREE [ACTIONS-FILE]   the README's start without mvn (after a full build of WORKTREE, incl. target/patch)
# Developer tool. Setup: /tmp/kc/cp.txt and /tmp/kc/appcp.txt as in build/bringin.py's header.
WT=$(cd "$1" && pwd); A=${2:-}
cd "$WT"
java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Dstart.actions="$A" -Dstart.out="$WT/target/start" \
  --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.time=ALL-UNNAMED --patch-module java.base=$WT/target/patch \
  -cp "$WT/target/test-classes:$WT/target/classes:$(cat /tmp/kc/appcp.txt)" stubs.host.AppStart
