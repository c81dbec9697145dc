#!/usr/bin/env bash
# Starts the stand-ins of the outside services (stubs/src/main/java/standin/StandInServer: ports 9098, 9101-9113)
# in the background, with a pid file. Safe to run again: does nothing while the recorded process is alive.
# Stop: kill "$(cat target/standins.pid)".
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
PID_FILE=${STANDIN_PID_FILE:-target/standins.pid}
LOG=${STANDIN_LOG:-target/standins.log}
SEED=stubs/src/main/resources/standin/seed.json

if [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
  echo "stand-ins already running (pid $(cat "$PID_FILE"))"
  exit 0
fi

# dependency classpath (fastjson) from the project's pom, resolved once
if [ ! -s target/standins.cp ]; then
  mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/standins.cp >/dev/null \
    || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/standins.cp >/dev/null
fi
DEPS=$(cat target/standins.cp)

# the built classes when the main build made them, else the stand-in compiled alone
if [ -f target/classes/standin/StandInServer.class ]; then
  CLASSES=target/classes
else
  CLASSES=target/standin-classes
  mkdir -p "$CLASSES"
  javac -nowarn -cp "$DEPS" -d "$CLASSES" stubs/src/main/java/standin/*.java
fi

nohup java -Dstandin.seed="$SEED" -cp "$CLASSES:$DEPS" standin.StandInServer >"$LOG" 2>&1 &
echo $! >"$PID_FILE"
for i in $(seq 30); do
  if (exec 3<>/dev/tcp/127.0.0.1/9113) 2>/dev/null; then
    echo "stand-ins started (pid $(cat "$PID_FILE"), log $LOG)"
    exit 0
  fi
  kill -0 "$(cat "$PID_FILE")" 2>/dev/null || { cat "$LOG" >&2; exit 1; }
  sleep 1
done
echo "stand-ins did not open their ports in 30 s, see $LOG" >&2
exit 1
