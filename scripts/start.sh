#!/usr/bin/env bash
# Starts the hosts, then the program on port ${PORT:-8080}.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/hosts.sh
mvn -B -q -DskipTests package
bash scripts/standins.sh
exec java -jar target/byh-onlineoutpatient-core-1.0.0.jar "$@"
