# Stand-in for the app's back end (entry point): not the real service; a small working replacement
# written for this project that runs on this machine. Starts the TLS score server (score_server.py)
# and the HTTP API (api_server.py) in one process on 127.0.0.1, both answering from data.json.
#
#   python3 stubs/server/run.py            (foreground; Ctrl-C or SIGTERM stops it)
#
# Environment: WINSCORE_STUB_HOST (127.0.0.1), WINSCORE_STUB_HTTP_PORT (18080),
# WINSCORE_STUB_TCP_PORT (16660), WINSCORE_STUB_DATA (data.json beside this file),
# WINSCORE_STUB_TCP_COMPRESS_OVER (8192: replies longer than this many bytes go zlib-compressed,
# -1 never), WINSCORE_STUB_PID_FILE (optional: the process id is written there).
# Writes nothing but the optional PID file and a temporary certificate directory under /tmp.

import sys

sys.dont_write_bytecode = True  # keep __pycache__ out of the source tree

import os
import signal
import threading
import time

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))

import api_server  # noqa: E402
import score_server  # noqa: E402
import winscore_data  # noqa: E402


def log(msg):
    sys.stdout.write("%s %s\n" % (time.strftime("%H:%M:%S"), msg))
    sys.stdout.flush()


def main():
    host = os.environ.get("WINSCORE_STUB_HOST", "127.0.0.1")
    http_port = int(os.environ.get("WINSCORE_STUB_HTTP_PORT", "18080"))
    tcp_port = int(os.environ.get("WINSCORE_STUB_TCP_PORT", "16660"))
    data_file = os.environ.get("WINSCORE_STUB_DATA", winscore_data.DATA_FILE)
    compress_over = int(os.environ.get("WINSCORE_STUB_TCP_COMPRESS_OVER", "8192"))
    pid_file = os.environ.get("WINSCORE_STUB_PID_FILE")

    data = winscore_data.DataSet(data_file)
    work_dir = score_server.temp_work_dir()
    try:
        tcp = score_server.ScoreServer(data, host, tcp_port, work_dir, compress_over, log)
        http = api_server.make_server(data, host, http_port, host, tcp.port, log)
    except Exception:
        score_server.remove_work_dir(work_dir)
        raise

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())
    threading.Thread(target=tcp.serve_forever, daemon=True).start()
    threading.Thread(target=http.serve_forever, daemon=True).start()
    if pid_file:
        with open(pid_file, "w") as f:
            f.write("%s\n" % os.getpid())
    log("ready: http://%s:%s/ tls score server %s:%s, data %s, start day %s"
        % (host, http.server_address[1], host, tcp.port, data_file, data.start_day))
    try:
        while not stop.wait(1):
            pass
    finally:
        http.shutdown()
        http.server_close()
        tcp.close()
        score_server.remove_work_dir(work_dir)
        if pid_file and os.path.exists(pid_file):
            os.remove(pid_file)
        log("stopped")


if __name__ == "__main__":
    main()
