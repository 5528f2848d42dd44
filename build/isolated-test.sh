#!/bin/bash
# Runs `mvn -B test` (extra arguments go to Maven, e.g. -Dtest=AmountUtilTest) on a copy of the work tree in
# /tmp, so that several people can test at once without sharing target/. The copy's target/ is kept between
# runs of the same user name ($1 when it does not start with -, else "default").
set -euo pipefail
cd "$(dirname "$0")/.."
name=default; [[ ${1:-} != -* && -n ${1:-} ]] && { name=$1; shift; }
D=/tmp/xs-test-$name
mkdir -p "$D"
find "$D" -mindepth 1 -maxdepth 1 ! -name target -exec rm -rf {} +
tar --exclude=./target --exclude=./.git -cf - . | tar -xf - -C "$D"
cd "$D" && mvn -B -o -q test "$@"
