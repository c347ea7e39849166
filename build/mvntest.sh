#!/bin/bash
# usage: mvntest.sh WORKTREE [TESTS]   full mvn build (+ the given test classes, comma-separated: A,B) in WORKTREE, at most 2 at once on this machine
WT=$1; T=${2:-}
mkdir -p /tmp/kc
while true; do
  for s in 1 2; do
    exec 9>/tmp/kc/mvnslot$s
    if flock -n 9; then
      cd "$WT" || exit 1
      if [ -n "$T" ]; then MAVEN_OPTS=-Xmx8g mvn -B -q test -Dtest="$T" -Dsurefire.failIfNoSpecifiedTests=false; rc=$?
      else MAVEN_OPTS=-Xmx8g mvn -B -q test-compile; rc=$?; fi
      exit $rc
    fi
  done
  sleep 5
done
