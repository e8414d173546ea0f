#!/usr/bin/env bash
# The README's start: runs the API stand-in on the port of BuildConfig.API_URL, opens the app's
# launcher activity under Robolectric and prints its first screen.
set -euo pipefail
cd "$(dirname "$0")/.."
port=$(sed -n 's#.*API_URL = "http://localhost:\([0-9]*\)/".*#\1#p' \
    src/main/java/com/DradaZa/Free4KSuperHD/BuildConfig.java)
java stubs/api/ApiServer.java "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
