#!/bin/sh
# Stand-in for the app's back end (start script): not the real service; starts the small working
# replacement written for this project (run.py: TLS score server + HTTP API) on this machine, in the
# background, and waits until both listen.
#
#   stubs/server/start.sh     start (does nothing if it already runs)
#   stubs/server/stop.sh      stop it again (by the PID in the run directory)
#
# Ports: HTTP 18080, TLS score server 16660 on 127.0.0.1; override with WINSCORE_STUB_HTTP_PORT,
# WINSCORE_STUB_TCP_PORT, WINSCORE_STUB_HOST. PID file and log go to WINSCORE_STUB_RUN_DIR
# (default /tmp/winscore-stub): server.pid, server.log.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
RUN_DIR=${WINSCORE_STUB_RUN_DIR:-/tmp/winscore-stub}
PID_FILE="$RUN_DIR/server.pid"
LOG_FILE="$RUN_DIR/server.log"
mkdir -p "$RUN_DIR"

if [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
    echo "winscore stub already running, pid $(cat "$PID_FILE")"
    exit 0
fi
rm -f "$PID_FILE"

WINSCORE_STUB_PID_FILE="$PID_FILE" PYTHONDONTWRITEBYTECODE=1 \
    nohup python3 -B "$HERE/run.py" >"$LOG_FILE" 2>&1 </dev/null &
PID=$!

# run.py writes the PID file once both servers listen.
i=0
while [ ! -f "$PID_FILE" ]; do
    if ! kill -0 "$PID" 2>/dev/null; then
        echo "winscore stub failed to start; log $LOG_FILE:" >&2
        cat "$LOG_FILE" >&2
        exit 1
    fi
    i=$((i + 1))
    if [ "$i" -gt 200 ]; then
        echo "winscore stub did not come up in 20 s; log $LOG_FILE" >&2
        kill "$PID" 2>/dev/null || true
        exit 1
    fi
    sleep 0.1
done
tail -n 1 "$LOG_FILE"
