# Stand-in for the app's back end (TLS score server): not the real service; a small working
# replacement written for this project that runs on this machine. It speaks the framing of
# model/TcpInterface.java: a 4-byte flag (0x41414141 plain, 0x41414142 zlib) and a 4-byte length,
# both least significant byte first (ByteUtils.parseInt2Byte; the app reverses all 8 bytes when
# reading), then the JSON. Requests are {"cmd": N, "data": {...}}, replies
# {"cmd", "retCode", "retData", "retMsg"}; every answer is computed from the request and the data
# set (winscore_data.py). The certificate is self-signed, made with the openssl command at start.

import datetime
import json
import os
import shutil
import socket
import ssl
import struct
import subprocess
import tempfile
import threading
import time
import zlib

import winscore_data

FLAG_PLAIN = 0x41414141
FLAG_ZLIB = 0x41414142
MAX_MESSAGE = 20480000  # TcpInterface.MAX_MESSAGE_BUF_SIZE

# retCode values the app names in TcpInterface (SOCKET_CODE_SUCCESS / SOCKET_CODE_ERROR).
RET_SUCCESS = 201
RET_ERROR = 202

CMD_HEARTBEAT = 10
CMD_RECENT = 1000
CMD_LIVE = 1001
CMD_FAVORITE = 1002
CMD_LEAGUE = 1003
CMD_MATCH = 1004
CMD_COUNTRY = 1005


def make_tls_context(work_dir):
    """Self-signed certificate for 127.0.0.1 made with the openssl command line."""
    cert = os.path.join(work_dir, "cert.pem")
    key = os.path.join(work_dir, "key.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key,
                    "-out", cert, "-days", "30", "-subj", "/CN=127.0.0.1"],
                   check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    return ctx


def encode_frame(payload, compress_over):
    """Frame bytes for a reply; payloads longer than compress_over bytes go zlib-compressed."""
    if compress_over >= 0 and len(payload) > compress_over:
        body = zlib.compress(payload, 9)
        return struct.pack("<II", FLAG_ZLIB, len(body)) + body
    return struct.pack("<II", FLAG_PLAIN, len(payload)) + payload


class ScoreLogic(object):
    """Computes the reply of one request."""

    def __init__(self, data):
        self.data = data

    def handle(self, text):
        now = int(time.time())
        try:
            req = json.loads(text)
            cmd = int(req.get("cmd"))
        except (ValueError, TypeError, AttributeError):
            return self.reply(0, RET_ERROR, {"cmd": 0, "condition": "", "noUpdate": 0}, "bad request")
        params = req.get("data") or {}
        if not isinstance(params, dict):
            params = {}
        condition = params.get("condition")
        handler = {
            CMD_HEARTBEAT: self.heartbeat,
            CMD_RECENT: self.recent,
            CMD_LIVE: self.live,
            CMD_FAVORITE: self.favorite,
            CMD_LEAGUE: self.league,
            CMD_MATCH: self.match,
            CMD_COUNTRY: self.country,
        }.get(cmd)
        if handler is None:
            return self.reply(cmd, RET_ERROR, self.base(cmd, condition), "unknown cmd %s" % cmd)
        return handler(cmd, condition, now)

    @staticmethod
    def base(cmd, condition):
        # Every retData carries cmd (TcpInterface routes by it) and condition (CountryPresenter
        # reads it from every reply it sees).
        return {"cmd": cmd, "condition": "" if condition is None else condition, "noUpdate": 0}

    @staticmethod
    def reply(cmd, code, ret_data, msg):
        return {"cmd": cmd, "retCode": code, "retData": ret_data, "retMsg": msg}

    def heartbeat(self, cmd, condition, now):
        d = self.base(cmd, condition)
        d["time"] = now
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    def recent(self, cmd, condition, now):
        days = self.data.score_days()
        d = self.base(cmd, condition)
        d["beginTime"] = winscore_data.day_start(days[0])
        d["endTime"] = winscore_data.day_start(days[-1])
        d["todayTime"] = winscore_data.day_start(datetime.date.fromtimestamp(now))
        if condition is None or condition == "":
            # The bare request: the range of days, and today's matches for the tab shown first.
            day = datetime.date.fromtimestamp(now)
            d["condition"] = winscore_data.day_key(day)
        else:
            day = winscore_data.parse_day_key(str(condition))
            if day is None:
                d["groupList"] = []
                return self.reply(cmd, RET_ERROR, d, "condition must be a day yyyyMMdd")
        d["groupList"] = self.data.group_by_league(self.data.matches_on(day), now)
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    def live(self, cmd, condition, now):
        d = self.base(cmd, condition)
        d["groupList"] = self.data.group_by_league(self.data.live_matches(now), now)
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    def favorite(self, cmd, condition, now):
        d = self.base(cmd, condition)
        found = []
        for part in str(condition or "").split(","):
            part = part.strip()
            if part.isdigit() and int(part) in self.data.matches:
                found.append(self.data.matches[int(part)])
        found.sort(key=lambda m: (m["kickoff"], m["id"]))
        d["groupList"] = self.data.group_by_league(found, now)
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    @staticmethod
    def int_condition(d, condition):
        """Ids go back as JSON numbers (CountryPresenter compares the raw JSON text with the id)."""
        text = str(condition if condition is not None else "").strip()
        if text.isdigit():
            d["condition"] = int(text)
            return int(text)
        return None

    def league(self, cmd, condition, now):
        d = self.base(cmd, condition)
        league_id = self.int_condition(d, condition)
        if league_id not in self.data.leagues:
            d["groupList"] = []
            return self.reply(cmd, RET_ERROR, d, "unknown league %s" % condition)
        matches = [m for m in self.data.matches_in_score_days() if m["leagueId"] == league_id]
        d["groupList"] = self.data.group_by_day(matches, now)
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    def match(self, cmd, condition, now):
        d = self.base(cmd, condition)
        text = str(condition if condition is not None else "").strip()
        m = self.data.matches.get(int(text)) if text.isdigit() else None
        if m is None:
            d["match"] = None
            return self.reply(cmd, RET_ERROR, d, "unknown match %s" % condition)
        d["match"] = self.data.match_row(m, now)
        return self.reply(cmd, RET_SUCCESS, d, "ok")

    def country(self, cmd, condition, now):
        d = self.base(cmd, condition)
        country_id = self.int_condition(d, condition)
        if country_id not in self.data.countries:
            d["groupList"] = []
            return self.reply(cmd, RET_ERROR, d, "unknown country %s" % condition)
        in_days = self.data.matches_in_score_days()
        groups = []
        # One entry per league of the country: that league's matches grouped by day, as in 1003.
        for lg in sorted(self.data.leagues.values(), key=lambda l: l["id"]):
            if lg["countryId"] != country_id:
                continue
            matches = [m for m in in_days if m["leagueId"] == lg["id"]]
            if matches:
                groups.append(self.data.group_by_day(matches, now))
        d["groupList"] = groups
        return self.reply(cmd, RET_SUCCESS, d, "ok")


class ScoreServer(object):

    def __init__(self, data, host, port, work_dir, compress_over=8192, log=None):
        self.logic = ScoreLogic(data)
        self.host = host
        self.port = port
        self.compress_over = compress_over
        self.log = log or (lambda msg: None)
        self.ctx = make_tls_context(work_dir)
        self.sock = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        self.sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        self.sock.bind((host, port))
        self.sock.listen(16)
        self.port = self.sock.getsockname()[1]
        self.closed = False

    def serve_forever(self):
        while not self.closed:
            try:
                conn, addr = self.sock.accept()
            except OSError:
                break
            threading.Thread(target=self.serve_client, args=(conn, addr), daemon=True).start()

    def close(self):
        self.closed = True
        try:
            self.sock.close()
        except OSError:
            pass

    @staticmethod
    def read_exact(conn, n):
        buf = b""
        while len(buf) < n:
            chunk = conn.recv(n - len(buf))
            if not chunk:
                return None
            buf += chunk
        return buf

    def serve_client(self, raw, addr):
        try:
            conn = self.ctx.wrap_socket(raw, server_side=True)
        except (ssl.SSLError, OSError) as e:
            self.log("tcp %s:%s handshake failed: %s" % (addr[0], addr[1], e))
            raw.close()
            return
        self.log("tcp %s:%s connected" % addr)
        try:
            while True:
                header = self.read_exact(conn, 8)
                if header is None:
                    break
                flag, length = struct.unpack("<II", header)
                if flag not in (FLAG_PLAIN, FLAG_ZLIB) or length > MAX_MESSAGE:
                    self.log("tcp %s:%s bad header %r" % (addr[0], addr[1], header))
                    break
                body = self.read_exact(conn, length)
                if body is None:
                    break
                if flag == FLAG_ZLIB:
                    body = zlib.decompress(body)
                text = body.decode("utf-8", "replace")
                reply = self.logic.handle(text)
                self.log("tcp %s -> cmd %s retCode %s" % (text, reply["cmd"], reply["retCode"]))
                payload = json.dumps(reply).encode("utf-8")
                conn.sendall(encode_frame(payload, self.compress_over))
        except (ssl.SSLError, OSError, zlib.error) as e:
            self.log("tcp %s:%s closed: %s" % (addr[0], addr[1], e))
        finally:
            try:
                conn.close()
            except OSError:
                pass


def temp_work_dir():
    return tempfile.mkdtemp(prefix="winscore-tls-")


def remove_work_dir(path):
    shutil.rmtree(path, ignore_errors=True)
