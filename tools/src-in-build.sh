#!/usr/bin/env bash
# Source folders and files that are in the build so far, linked file by file at their package paths
# under one root; an argument "!path" leaves that file (not yet in the build) out again.
#   src-in-build.sh <basedir> <root> <folder or file under src/main/java | !file>...
set -euo pipefail
base=$1 root=$2; shift 2
rm -rf "$root"
for arg in "$@"; do
  case $arg in
    !*) rm -f "$root/${arg#!}" ;;
    *) (cd "$base/src/main/java" && find "$arg" -type f) | while read -r f; do
         mkdir -p "$root/$(dirname "$f")"
         ln -s "$base/src/main/java/$f" "$root/$f"
       done ;;
  esac
done
