#!/usr/bin/env bash
# Source folders that are in the build so far, linked at their package paths under one root.
#   src-in-build.sh <basedir> <root> <folder under src/main/java>...
set -euo pipefail
base=$1 root=$2; shift 2
rm -rf "$root"
for dir in "$@"; do
  mkdir -p "$root/$(dirname "$dir")"
  ln -s "$base/src/main/java/$dir" "$root/$dir"
done
