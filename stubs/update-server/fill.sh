#!/usr/bin/env bash
# Fills the update-server stand-in (see serve.sh) from the build: <base>/libs gets the jars
# of 002_rpgframework, 003_surmakar, 004_cymeren and stubs with their runtime dependencies,
# <base>/data the data files (none yet); each gets its content.txt; 001_bootloader's starter
# jar goes where serve.sh, asked as a proxy, finds the starter's update URL. A file is copied
# only when its content changed, so unchanged files keep their date and the bootloader gets 304.
# Usage: fill.sh [base]      (default: stubs/update-server/target/repo)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
base=${1:-$here/target/repo}
mkdir -p "$base/libs" "$base/data"
stage=$(mktemp -d)
trap 'rm -rf "$stage"' EXIT
mvn -B -q -f "$here/../../pom.xml" -pl '!001_bootloader' -DskipTests package \
    dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$stage"
cp "$here"/../../{002_rpgframework,003_surmakar,004_cymeren,stubs}/target/*.jar "$stage"
for f in "$stage"/*.jar; do
  cmp -s "$f" "$base/libs/${f##*/}" || cp "$f" "$base/libs/"
done
(cd "$stage" && ls *.jar) > "$base/libs/content.txt"
# The starter, at the path http.server gives the starter's URL when asked as a proxy
mvn -B -q -f "$here/../../pom.xml" -pl 001_bootloader -DskipTests package
starter="$base/http:/www.updates.example/bootloader1"
mkdir -p "$starter"
cmp -s "$here/../../001_bootloader/target/genesis-starter.jar" "$starter/genesis-2.0-starter.jar" \
  || cp "$here/../../001_bootloader/target/genesis-starter.jar" "$starter/genesis-2.0-starter.jar"
[ -f "$base/data/content.txt" ] || echo "# data files, one per line" > "$base/data/content.txt"
echo "filled $base: $(grep -c . "$base/libs/content.txt") files in libs"
