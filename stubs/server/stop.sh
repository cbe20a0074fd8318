#!/bin/sh
# Stand-in for the app's back end (stop script): stops the replacement server that start.sh started
# on this machine, by the PID in WINSCORE_STUB_RUN_DIR (default /tmp/winscore-stub)/server.pid.
RUN_DIR=${WINSCORE_STUB_RUN_DIR:-/tmp/winscore-stub}
PID_FILE="$RUN_DIR/server.pid"
if [ ! -f "$PID_FILE" ]; then
    echo "winscore stub not running (no $PID_FILE)"
    exit 0
fi
PID=$(cat "$PID_FILE")
if kill "$PID" 2>/dev/null; then
    i=0
    while kill -0 "$PID" 2>/dev/null && [ "$i" -lt 50 ]; do
        i=$((i + 1))
        sleep 0.1
    done
fi
rm -f "$PID_FILE"
echo "winscore stub stopped (pid $PID)"
