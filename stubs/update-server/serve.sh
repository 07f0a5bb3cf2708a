#!/usr/bin/env bash
# Stand-in for the update server that the bootloader reads (update.urlbase in
# 001_bootloader/src/main/resources/bootloader.properties): a static HTTP server on
# 127.0.0.1 that sends Last-Modified and answers If-Modified-Since with 304
# (Python's http.server does both). Layout: <base>/<repository>/content.txt, the files
# it lists, and optional <file>.html release notes. Asked as a proxy (-Dhttp.proxyHost), it
# serves http://host/path from <base>/http:/host/path: the starter's own update.
# fill.sh fills <base> from the build.
# Usage: serve.sh [base] [port]      (defaults: stubs/update-server/target/repo, 8765)
here=$(dirname "$0")
exec python3 -m http.server "${2:-8765}" --bind 127.0.0.1 --directory "${1:-$here/target/repo}"
