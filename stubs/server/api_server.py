# Stand-in for the app's back end (HTTP API of impl/ApiService.java): not the real service; a small
# working replacement written for this project that runs on this machine. Replies use the envelope
# {"code": 200, "message": "ok", "data": ...} that bean/BaseBean reads; failures are an HTTP error
# status with a JSON body {"code", "message"} as model/BaseRetrofit.progressedThrowable parses it.
# Every answer is computed from the request, the data set (winscore_data.py) and the in-memory
# users, sessions (cookie), favourites, VIP times and orders. Billing is not rebuilt: orders stay
# unpaid. Images and downloads are files this server makes itself (solid PNGs, small zip "APKs").

import datetime
import http.cookies
import io
import json
import os
import secrets
import shutil
import struct
import subprocess
import tempfile
import threading
import time
import urllib.parse
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import winscore_data

SESSION_COOKIE = "WSSESSION"
SESSION_MAX_AGE = 30 * 24 * 3600
LOGIN_TYPES = {104: "Google", 105: "Facebook"}  # base/UserType.CHANNEL_USER_TYPE_*
VIP_TEMPORARY = 1
VIP_PAY = 2


class ApiError(Exception):

    def __init__(self, status, message):
        Exception.__init__(self, message)
        self.status = status
        self.message = message


# ----- files made by the server -----

def png(width, height, color):
    """A solid-colour PNG, colour "#rrggbb"."""
    rgb = bytes.fromhex(color.lstrip("#"))
    row = b"\x00" + rgb * width
    raw = row * height

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def apk_like(package, title, version):
    """A small zip laid out like an APK (a stand-in, not installable)."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("AndroidManifest.xml",
                   '<manifest package="%s" android:versionName="%s"/>\n' % (package, version))
        z.writestr("assets/about.txt", "%s: stand-in download made by the WinScore test server.\n" % title)
        z.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: winscore stub server\n")
    return buf.getvalue()


def resource_pack(version, strings):
    """The resource pack: an APK holding only string resources (built with aapt, as the app's own
    build does); without aapt a zip laid out like an APK."""
    framework = "/usr/share/android-framework-res/framework-res.apk"
    if shutil.which("aapt") is None or not os.path.exists(framework):
        return apk_like("com.prirotec.winscore.resources", "WinScore resources", version)
    work = tempfile.mkdtemp(prefix="winscore-pack-")
    try:
        os.makedirs(os.path.join(work, "res", "values"))
        with open(os.path.join(work, "AndroidManifest.xml"), "w") as f:
            f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" '
                    'package="com.prirotec.winscore.resources" android:versionName="%s"><application/></manifest>\n'
                    % version)
        with open(os.path.join(work, "res", "values", "strings.xml"), "w") as f:
            f.write("<resources>%s</resources>\n" % "".join(
                '<string name="%s">%s</string>' % (k, v) for k, v in sorted(strings.items())))
        out = os.path.join(work, "pack.apk")
        subprocess.check_call(["aapt", "package", "-f", "-M", os.path.join(work, "AndroidManifest.xml"),
                               "-S", os.path.join(work, "res"), "-I", framework, "-F", out])
        with open(out, "rb") as f:
            return f.read()
    finally:
        shutil.rmtree(work, ignore_errors=True)


def avatar_color(user_id):
    palette = ["#3663fe", "#22a06b", "#f5a623", "#e53935", "#8e44ad", "#00897b"]
    return palette[user_id % len(palette)]


def build_files(data):
    files = {}
    for c in data.countries.values():
        files["flag-%s.png" % c["id"]] = ("image/png", png(48, 32, c["color"]))
    for ad in data.raw["ads"]:
        files["ad-%s.png" % ad["id"]] = ("image/png", png(min(ad["width"], 1280), min(ad["height"], 1280), ad["color"]))
    for app in data.raw["apps"]:
        files["app-%s.png" % app["id"]] = ("image/png", png(96, 96, app["color"]))
        files["app-%s.apk" % app["id"]] = ("application/vnd.android.package-archive",
                                           apk_like(app["bundleId"], app["title"], "1.0"))
    files["WinScoreUpdate.apk"] = ("application/vnd.android.package-archive",
                                   apk_like("com.prirotec.winscore", "WinScore", data.raw["app"]["version"]))
    files["WinScoreResources.apk"] = ("application/vnd.android.package-archive",
                                      resource_pack(str(data.raw["app"]["resourceVersion"]),
                                                    data.raw["app"].get("resourceStrings", {})))
    return files


def version_tuple(text):
    try:
        return tuple(int(p) for p in str(text).strip().split("."))
    except ValueError:
        return None


def older(a, b):
    """True if version tuple a is older than b (missing parts count as 0)."""
    n = max(len(a), len(b))
    return a + (0,) * (n - len(a)) < b + (0,) * (n - len(b))


class ApiState(object):
    """Users, sessions, favourites, VIP and orders, kept in memory for the server's life."""

    def __init__(self, data, tcp_host, tcp_port):
        self.data = data
        self.tcp_host = tcp_host
        self.tcp_port = tcp_port
        self.files = build_files(data)
        self.lock = threading.Lock()
        self.users = {}
        self.user_by_login = {}
        self.sessions = {}
        self.orders = {}


class ApiHandler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "WinScoreStub/1.0"
    state = None  # ApiState, set by make_server
    log = None

    # ----- plumbing -----

    def log_message(self, fmt, *args):
        if self.log:
            self.log("http " + (fmt % args))

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def dispatch(self, method):
        url = urllib.parse.urlsplit(self.path)
        self.query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.form = {}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        if method == "POST" and body:
            self.form = {k: v[0] for k, v in urllib.parse.parse_qs(body.decode("utf-8", "replace"),
                                                                  keep_blank_values=True).items()}
        self.new_cookie = None
        path = url.path.rstrip("/") or "/"
        try:
            if path.startswith("/files/") and method == "GET":
                return self.send_file(path[len("/files/"):])
            route = ROUTES.get((method, path))
            if route is None:
                raise ApiError(404, "no endpoint %s %s" % (method, path))
            with self.state.lock:
                data = route(self)
            self.send_json(200, {"code": 200, "message": "ok", "data": data})
        except ApiError as e:
            self.send_json(e.status, {"code": e.status, "message": e.message})
        except Exception as e:  # a bug here still answers in the error shape the app reads
            self.log_message("error %r", e)
            self.send_json(500, {"code": 500, "message": "server error: %s" % e})

    def send_json(self, status, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        if self.new_cookie is not None:
            self.send_header("Set-Cookie", self.new_cookie)
        self.end_headers()
        self.wfile.write(body)

    def send_file(self, name):
        if name.startswith("avatar-") and name.endswith(".png") and name[7:-4].isdigit():
            kind, body = "image/png", png(96, 96, avatar_color(int(name[7:-4])))
        elif name in self.state.files:
            kind, body = self.state.files[name]
        else:
            raise ApiError(404, "no file %s" % name)
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def base_url(self):
        host = self.headers.get("Host") or "%s:%s" % self.server.server_address[:2]
        return "http://%s" % host

    def file_url(self, name):
        return "%s/files/%s" % (self.base_url(), name)

    def param(self, name, source=None):
        return (source if source is not None else self.query).get(name, "")

    def int_param(self, name, source=None, default=None):
        text = self.param(name, source).strip()
        if text == "" and default is not None:
            return default
        try:
            return int(text)
        except ValueError:
            raise ApiError(400, "%s must be a number" % name)

    def match_param(self):
        match_id = self.int_param("matchId")
        m = self.state.data.matches.get(match_id)
        if m is None:
            raise ApiError(400, "unknown match id %s" % match_id)
        return m

    def session_user(self, required=True):
        cookie = http.cookies.SimpleCookie()
        try:
            cookie.load(self.headers.get("Cookie") or "")
        except http.cookies.CookieError:
            pass
        token = cookie[SESSION_COOKIE].value if SESSION_COOKIE in cookie else None
        user_id = self.state.sessions.get(token)
        if user_id is None:
            if required:
                raise ApiError(401, "not logged in")
            return None, token
        return self.state.users[user_id], token

    def user_data(self, user, tips=""):
        return {
            "avatar": self.file_url("avatar-%s.png" % user["id"]),
            "username": user["username"],
            "vipType": user["vipType"] if user["vipExpire"] > time.time() else 0,
            "vipExpire": user["vipExpire"],
            "vipSubscribe": user["vipSubscribe"],
            "tips": tips,
        }

    # ----- common -----

    def common_time(self):
        return int(time.time())

    def version_check(self):
        app = self.state.data.raw["app"]
        latest = version_tuple(app["version"])
        client = version_tuple(self.param("version"))
        resource = version_tuple(self.param("resource_version"))
        update_type, url = 0, ""
        if client is not None and older(client, latest):
            # Clients older than minVersion must update; newer ones may.
            update_type = 2 if app["forced"] or older(client, version_tuple(app.get("minVersion", "0"))) else 3
            url = self.file_url("WinScoreUpdate.apk")
        elif resource is not None and older(resource, version_tuple(str(app["resourceVersion"]))):
            update_type = 1
            url = self.file_url("WinScoreResources.apk")
        return {
            "updateType": update_type,
            "version": app["version"],
            "url": url,
            "content": app["content"] if update_type else "",
            "gameIp": self.state.tcp_host,
            "gamePort": str(self.state.tcp_port),
        }

    # ----- account -----

    def account_oauth(self):
        user_type = self.int_param("userType", self.form)
        access_key = self.param("accessKey", self.form).strip()
        if user_type not in LOGIN_TYPES:
            raise ApiError(400, "unsupported userType %s" % user_type)
        if not access_key:
            raise ApiError(400, "accessKey is required")
        st = self.state
        user_id = st.user_by_login.get((user_type, access_key))
        if user_id is None:
            user_id = len(st.users) + 1
            name = self.param("account", self.form).strip() or "%s user %s" % (LOGIN_TYPES[user_type], user_id)
            st.users[user_id] = {"id": user_id, "userType": user_type, "username": name, "vipType": 0,
                                 "vipExpire": 0, "vipSubscribe": 0, "favorites": {1: set(), 2: set()}}
            st.user_by_login[(user_type, access_key)] = user_id
        token = secrets.token_hex(16)
        st.sessions[token] = user_id
        self.new_cookie = "%s=%s; Path=/; Max-Age=%s; HttpOnly" % (SESSION_COOKIE, token, SESSION_MAX_AGE)
        return self.user_data(st.users[user_id])

    def account_info(self):
        user, _ = self.session_user()
        return self.user_data(user)

    def account_logout(self):
        user, token = self.session_user(required=False)
        if user is not None:
            del self.state.sessions[token]
        self.new_cookie = "%s=; Path=/; Max-Age=0; HttpOnly" % SESSION_COOKIE
        return None

    def vip_getprize(self):
        user, _ = self.session_user()
        now = int(time.time())
        if not (user["vipType"] == VIP_PAY and user["vipExpire"] > now):
            user["vipType"] = VIP_TEMPORARY
        user["vipExpire"] = max(now, user["vipExpire"]) + self.state.data.raw["vipPrizeSeconds"]
        return {"vipExpire": user["vipExpire"], "vipSubscribe": user["vipSubscribe"], "vipType": user["vipType"]}

    # ----- matches -----

    def match_index(self):
        m = self.match_param()
        now = int(time.time())
        return [{"name": "info", "data": self.info_data(m, now)},
                {"name": "table", "data": self.table_data(m, 1, now)}]

    def info_data(self, m, now):
        return {"eventList": self.state.data.events(m, now), "matchInfo": []}

    def table_data(self, m, kind, now):
        data = self.state.data
        lg = data.leagues[m["leagueId"]]
        if lg["isCup"]:
            return {"flagList": [], "tableList": []}
        rows = [{"teamId": r["teamId"], "teamName": r["teamName"], "p": r["p"], "gd": r["gd"],
                 "pts": r["pts"], "flagColor": r["flagColor"]} for r in data.table(lg["id"], kind, now)]
        flags = [{"flagColor": f["color"], "flagName": f["name"]} for f in lg.get("flags", [])]
        return {"flagList": flags, "tableList": rows}

    def match_info(self):
        return self.info_data(self.match_param(), int(time.time()))

    def match_table(self):
        m = self.match_param()
        kind = self.int_param("type", default=1)
        if kind not in (1, 2, 3):
            raise ApiError(400, "type must be 1, 2 or 3")
        return self.table_data(m, kind, int(time.time()))

    def match_h2h(self):
        m = self.match_param()
        kind = self.int_param("type", default=2)
        if kind not in (1, 2, 3):
            raise ApiError(400, "type must be 1, 2 or 3")
        limit = self.int_param("limit", default=10)
        return self.state.data.h2h(m, kind, limit, int(time.time()))

    def favorite_change(self, add):
        user, _ = self.session_user()
        kind = self.int_param("type")
        item = self.int_param("id")
        data = self.state.data
        if kind == 1:
            known = item in data.leagues
        elif kind == 2:
            known = item in data.matches
        else:
            raise ApiError(400, "type must be 1 (league) or 2 (match)")
        if not known:
            raise ApiError(400, "unknown %s id %s" % ("league" if kind == 1 else "match", item))
        if add:
            user["favorites"][kind].add(item)
        else:
            user["favorites"][kind].discard(item)
        return sorted(user["favorites"][kind])

    def favorite_add(self):
        return self.favorite_change(True)

    def favorite_remove(self):
        return self.favorite_change(False)

    def league_list(self):
        data = self.state.data
        out = []
        for part in self.param("leagueId").split(","):
            part = part.strip()
            if part.isdigit() and int(part) in data.leagues:
                lg = data.leagues[int(part)]
                country = data.countries[lg["countryId"]]
                out.append({"id": lg["id"], "name": lg["name"], "area": country["name"],
                            "flag": self.file_url("flag-%s.png" % country["id"])})
        return out

    def area_list(self):
        data = self.state.data
        out = []
        for area in data.areas:
            countries = [{"countryId": c["id"], "countryName": c["name"],
                          "countryFlag": self.file_url("flag-%s.png" % c["id"])}
                         for c in data.countries.values() if c["areaId"] == area["id"]]
            out.append({"AreaId": area["id"], "AreaName": area["name"], "CountryList": countries})
        return out

    # ----- tips -----

    def project_list(self):
        data = self.state.data
        now = int(time.time())
        text = self.param("date").strip()
        day = winscore_data.parse_day_key(text) if text else datetime.date.fromtimestamp(now)
        if day is None:
            raise ApiError(400, "date must be yyyyMMdd")
        page = self.int_param("page", default=0)
        limit = self.int_param("limit", default=20)
        if page < 0 or limit < 1:
            raise ApiError(400, "page must be >= 0 and limit >= 1")
        tabs = [{"date": winscore_data.day_key(d), "monthDay": d.strftime("%d"), "weekDay": winscore_data.WEEK_DAYS[d.weekday()]}
                for d in data.days(data.raw["tipDays"])]
        lo = winscore_data.day_start(day)
        hi = winscore_data.day_start(day + datetime.timedelta(days=1))
        # VIP tips (freeType 1 temporary, 2 paid) go only to a user whose running VIP is of that
        # type or higher; free tips (0) to all.
        user, _ = self.session_user(required=False)
        vip = user["vipType"] if user is not None and user["vipExpire"] > now else 0
        tips = [t for t in data.raw["tips"] if lo <= data.matches[t["matchId"]]["kickoff"] < hi and t["freeType"] <= vip]
        tips.sort(key=lambda t: (data.matches[t["matchId"]]["kickoff"], t["matchId"]))
        rows = [self.tip_row(t, now) for t in tips[page * limit:(page + 1) * limit]]
        return {"tabList": tabs, "projectList": rows}

    def tip_row(self, tip, now):
        data = self.state.data
        m = data.matches[tip["matchId"]]
        st = data.state(m, now)
        host = data.teams[m["home"]]["name"]
        guest = data.teams[m["away"]]["name"]
        done = st["matchStatus"] in (2, 3, 4)
        result = 0
        if done:
            outcome = 3 if st["hScore"] > st["aScore"] else (1 if st["hScore"] == st["aScore"] else 0)
            result = 1 if outcome == tip["recommend"] else -1
        pick = {3: "%s to win" % host, 1: "a draw", 0: "%s to win" % guest}[tip["recommend"]]
        return {
            "freeType": tip["freeType"],
            "matchStatus": st["matchStatus"],
            "gameStatus": st["gameStatus"],
            "matchTime": m["kickoff"],
            "startTime": st["startTime"],
            "hostName": host,
            "guestName": guest,
            "hostScore": st["hScore"],
            "guestScore": st["aScore"],
            "leagueName": data.leagues[m["leagueId"]]["name"],
            "recommend": tip["recommend"],
            "recommendOdd": tip["recommendOdd"],
            "result": result,
            "status": 1 if done else 0,
            "stars": tip["stars"],
            "shareTips": "%s vs %s: WinScore tip is %s @%s" % (host, guest, pick, tip["recommendOdd"]),
        }

    # ----- recharge -----

    def recharge_list(self):
        return [{"id": r["id"], "title": r["title"], "subTitle": r["subTitle"], "money": r["money"]}
                for r in self.state.data.raw["recharge"]]

    def recharge_go(self):
        user, _ = self.session_user()
        item_id = self.int_param("id")
        item = next((r for r in self.state.data.raw["recharge"] if r["id"] == item_id), None)
        if item is None:
            raise ApiError(400, "unknown recharge id %s" % item_id)
        number = "R%06d" % (len(self.state.orders) + 1)
        self.state.orders[number] = {"userId": user["id"], "itemId": item_id, "paid": False}
        return {
            "rechargeNo": number,
            "identifier": item["identifier"],
            "payment": item["money"],
            "callback": "%s/v1/recharge/callback" % self.base_url(),
            "thirdPayUrl": "",
        }

    def recharge_callback(self):
        user, _ = self.session_user()
        number = self.param("rechargeNo", self.form)
        order = self.state.orders.get(number)
        if order is None or order["userId"] != user["id"]:
            raise ApiError(400, "unknown order %s" % number)
        if not order["paid"]:
            raise ApiError(402, "order %s is not paid" % number)
        return self.user_data(user)

    # ----- info -----

    def info_recommend(self):
        kind = self.int_param("type", default=0)
        return [{"id": a["id"], "bundleId": a["bundleId"], "title": a["title"], "description": a["description"],
                 "pic": self.file_url("app-%s.png" % a["id"]), "downloadUrl": self.file_url("app-%s.apk" % a["id"])}
                for a in self.state.data.raw["apps"] if a["type"] == kind]

    def info_ad(self):
        location = self.int_param("location")
        data = self.state.data
        out = []
        for ad in data.raw["ads"]:
            end = winscore_data.day_start(data.start_day + datetime.timedelta(days=ad["endDays"] + 1))
            if location not in ad["locations"] or end <= time.time():
                continue
            out.append({
                "id": ad["id"], "type": ad.get("type", 1), "position": ad["position"], "pic": self.file_url("ad-%s.png" % ad["id"]),
                "width": ad["width"], "height": ad["height"], "clickType": ad["clickType"],
                "clickValueInt": ad.get("clickValueInt", 0), "clickValueString": ad.get("clickValueString", ""),
                "googleAdIdentifier": ad.get("googleAdIdentifier", ""), "title": ad["title"], "endTime": end, "showTime": ad["showTime"],
            })
        return out


ROUTES = {
    ("GET", "/v1/common/time"): ApiHandler.common_time,
    ("GET", "/v1/common/versioncheck"): ApiHandler.version_check,
    ("POST", "/v1/account/oauth"): ApiHandler.account_oauth,
    ("GET", "/v1/account/info"): ApiHandler.account_info,
    ("GET", "/v1/account/logout"): ApiHandler.account_logout,
    ("GET", "/v1/account/vip/getprize"): ApiHandler.vip_getprize,
    ("GET", "/v1/match/data/index"): ApiHandler.match_index,
    ("GET", "/v1/match/data/info"): ApiHandler.match_info,
    ("GET", "/v1/match/data/table"): ApiHandler.match_table,
    ("GET", "/v1/match/data/h2h"): ApiHandler.match_h2h,
    ("GET", "/v1/match/favorite/add"): ApiHandler.favorite_add,
    ("GET", "/v1/match/favorite/remove"): ApiHandler.favorite_remove,
    ("GET", "/v1/match/league/list"): ApiHandler.league_list,
    ("GET", "/v1/match/data/area"): ApiHandler.area_list,
    ("GET", "/v1/project/list"): ApiHandler.project_list,
    ("GET", "/v1/recharge/list"): ApiHandler.recharge_list,
    ("GET", "/v1/recharge/go"): ApiHandler.recharge_go,
    ("POST", "/v1/recharge/callback"): ApiHandler.recharge_callback,
    ("GET", "/v1/info/recommend"): ApiHandler.info_recommend,
    ("GET", "/v1/info/ad"): ApiHandler.info_ad,
}


def make_server(data, host, port, tcp_host, tcp_port, log=None):
    handler = type("BoundApiHandler", (ApiHandler,), {"state": ApiState(data, tcp_host, tcp_port),
                                                      "log": staticmethod(log) if log else None})
    server = ThreadingHTTPServer((host, port), handler)
    server.daemon_threads = True
    return server
