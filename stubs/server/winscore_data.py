# Stand-in for the app's back end (data side): not the real service; a small working replacement
# written for this project that runs on this machine. It loads the data set data.json beside it and
# computes every match state, score, event list, table and head-to-head from that data set and the
# clock. Used by score_server.py (TLS score server) and api_server.py (HTTP API).

import datetime
import json
import os
import time

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")

# Timeline of a match, in seconds after kick-off.
FIRST_HALF_END = 47 * 60
SECOND_HALF_START = 62 * 60
FULL_TIME = 110 * 60

# Event kinds of the data set -> (eventId as MatchInfoRvAdapter reads it, eventNanme).
EVENT_KINDS = {
    "goal": (1, "Goal"),
    "penalty": (2, "Penalty goal"),
    "own_goal": (3, "Own goal"),
    "red": (10, "Red card"),
    "yellow": (11, "Yellow card"),
    "sub_in": (20, "Substitution in"),
    "sub_out": (21, "Substitution out"),
}
GOAL_KINDS = ("goal", "penalty", "own_goal")

WEEK_DAYS = ["Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"]


def day_start(day):
    """Unix seconds of local midnight of a datetime.date."""
    return int(time.mktime(day.timetuple()))


def day_key(day):
    return day.strftime("%Y%m%d")


def parse_day_key(text):
    """yyyyMMdd -> datetime.date, or None."""
    try:
        if len(text) != 8 or not text.isdigit():
            return None
        return datetime.datetime.strptime(text, "%Y%m%d").date()
    except (TypeError, ValueError):
        return None


class DataSet(object):

    def __init__(self, path=DATA_FILE, start=None):
        with open(path) as f:
            self.raw = json.load(f)
        self.start_ts = int(start if start is not None else time.time())
        self.start_day = datetime.date.fromtimestamp(self.start_ts)
        self.areas = self.raw["areas"]
        self.countries = {c["id"]: c for c in self.raw["countries"]}
        self.leagues = {l["id"]: l for l in self.raw["leagues"]}
        self.teams = {t["id"]: t for t in self.raw["teams"]}
        self.matches = {}
        for m in self.raw["matches"]:
            m = dict(m)
            m["kickoff"] = self._kickoff(m)
            self.matches[m["id"]] = m
        self.match_list = sorted(self.matches.values(), key=lambda m: (m["kickoff"], m["id"]))

    # ----- time -----

    def _kickoff(self, m):
        if "startOffsetMinutes" in m:
            # Relative to the moment the server started, but kept inside that day.
            lo = day_start(self.start_day)
            hi = day_start(self.start_day + datetime.timedelta(days=1)) - 3600
            return max(lo, min(hi, self.start_ts + m["startOffsetMinutes"] * 60))
        day = self.start_day + datetime.timedelta(days=m["day"])
        hh, mm = [int(x) for x in m["time"].split(":")]
        return int(time.mktime(datetime.datetime(day.year, day.month, day.day, hh, mm).timetuple()))

    def days(self, span):
        """Dates from the data set span {"from": a, "to": b} around the start day."""
        return [self.start_day + datetime.timedelta(days=i) for i in range(span["from"], span["to"] + 1)]

    def score_days(self):
        return self.days(self.raw["scoreDays"])

    @staticmethod
    def event_ts(m, minute):
        if minute <= 45:
            return m["kickoff"] + (minute - 1) * 60 + 30
        return m["kickoff"] + SECOND_HALF_START + (minute - 46) * 60 + 30

    # ----- match state -----

    def state(self, m, now):
        """Status, clock and score of a match at time now."""
        ko = m["kickoff"]
        st = {"matchStatus": 0, "gameStatus": 0, "startTime": 0, "finishTime": 0,
              "hScore": 0, "aScore": 0, "hHalf": 0, "aHalf": 0, "events": []}
        if m.get("status") == "postponed":
            st["matchStatus"] = -1
            return st
        if m.get("status") == "cancelled":
            st["matchStatus"] = -4
            return st
        elapsed = now - ko
        if elapsed < 0:
            return st
        if elapsed < FIRST_HALF_END:
            st.update(matchStatus=1, gameStatus=1, startTime=ko)
        elif elapsed < SECOND_HALF_START:
            st.update(matchStatus=1, gameStatus=2, startTime=ko)
        elif elapsed < FULL_TIME:
            st.update(matchStatus=1, gameStatus=3, startTime=ko + SECOND_HALF_START)
        else:
            st.update(matchStatus=2, gameStatus=7, startTime=ko + SECOND_HALF_START, finishTime=ko + FULL_TIME)
        for minute, side, kind, player in m["events"]:
            ts = self.event_ts(m, minute)
            if ts > now:
                continue
            if kind in GOAL_KINDS:
                key = "hScore" if side == 1 else "aScore"
                st[key] += 1
                if minute <= 45:
                    st["hHalf" if side == 1 else "aHalf"] += 1
            st["events"].append((minute, side, kind, player, ts, "%s-%s" % (st["hScore"], st["aScore"])))
        return st

    def finished(self, m, now):
        return self.state(m, now)["matchStatus"] == 2

    def league_matches(self, league_id):
        return [m for m in self.match_list if m["leagueId"] == league_id]

    # ----- tables -----

    def table(self, league_id, kind, now):
        """Rows of a league table from the finished matches: kind 1 all, 2 home games, 3 away games."""
        rows = {}
        for m in self.league_matches(league_id):
            for tid in (m["home"], m["away"]):
                rows.setdefault(tid, {"teamId": tid, "p": 0, "w": 0, "d": 0, "l": 0, "gf": 0, "ga": 0})
        for m in self.league_matches(league_id):
            st = self.state(m, now)
            if st["matchStatus"] != 2:
                continue
            sides = []
            if kind in (1, 2):
                sides.append((m["home"], st["hScore"], st["aScore"]))
            if kind in (1, 3):
                sides.append((m["away"], st["aScore"], st["hScore"]))
            for tid, gf, ga in sides:
                r = rows[tid]
                r["p"] += 1
                r["gf"] += gf
                r["ga"] += ga
                if gf > ga:
                    r["w"] += 1
                elif gf == ga:
                    r["d"] += 1
                else:
                    r["l"] += 1
        out = []
        for r in rows.values():
            r["gd"] = r["gf"] - r["ga"]
            r["pts"] = r["w"] * 3 + r["d"]
            r["teamName"] = self.teams[r["teamId"]]["name"]
            out.append(r)
        out.sort(key=lambda r: (-r["pts"], -r["gd"], -r["gf"], r["teamName"]))
        flags = self.leagues[league_id].get("flags", [])
        for pos, r in enumerate(out, 1):
            r["position"] = pos
            r["flagColor"] = ""
            for fl in flags:
                if fl["from"] <= pos <= fl["to"]:
                    r["flagColor"] = fl["color"]
        return out

    def positions(self, league_id, now):
        if self.leagues[league_id]["isCup"]:
            return {}
        return {r["teamId"]: r["position"] for r in self.table(league_id, 1, now)}

    # ----- shapes shared by both servers -----

    def match_row(self, m, now, positions=None):
        """One match as ScoresBean.GroupListBean / MatchInfoScoreModel.MatchBean read it."""
        st = self.state(m, now)
        lg = self.leagues[m["leagueId"]]
        if positions is None:
            positions = self.positions(m["leagueId"], now)
        return {
            "matchId": m["id"],
            "hId": m["home"],
            "aId": m["away"],
            "hName": self.teams[m["home"]]["name"],
            "aName": self.teams[m["away"]]["name"],
            "matchTime": m["kickoff"],
            "matchDate": datetime.date.fromtimestamp(m["kickoff"]).strftime("%Y-%m-%d"),
            "startTime": st["startTime"],
            "finishTime": st["finishTime"],
            "matchStatus": st["matchStatus"],
            "gameStatus": st["gameStatus"],
            "isCup": lg["isCup"],
            "leagueId": lg["id"],
            "countryId": lg["countryId"],
            "seasonId": lg["seasonId"],
            "leagueName": lg["name"],
            "seasonName": lg["seasonName"],
            "hTable": positions.get(m["home"], 0),
            "aTable": positions.get(m["away"], 0),
            "hScore": st["hScore"],
            "aScore": st["aScore"],
        }

    def rows(self, matches, now):
        cache = {}
        out = []
        for m in matches:
            lid = m["leagueId"]
            if lid not in cache:
                cache[lid] = self.positions(lid, now)
            out.append(self.match_row(m, now, cache[lid]))
        return out

    def group_by_league(self, matches, now):
        """[[rows of league A], [rows of league B], ...], leagues in order of their first match."""
        groups = {}
        order = []
        for row in self.rows(matches, now):
            lid = row["leagueId"]
            if lid not in groups:
                groups[lid] = []
                order.append(lid)
            groups[lid].append(row)
        return [groups[lid] for lid in order]

    def group_by_day(self, matches, now):
        groups = {}
        order = []
        for row in self.rows(matches, now):
            key = row["matchDate"]
            if key not in groups:
                groups[key] = []
                order.append(key)
            groups[key].append(row)
        return [groups[k] for k in order]

    def matches_on(self, day):
        lo = day_start(day)
        hi = day_start(day + datetime.timedelta(days=1))
        return [m for m in self.match_list if lo <= m["kickoff"] < hi]

    def matches_in_score_days(self):
        days = self.score_days()
        lo = day_start(days[0])
        hi = day_start(days[-1] + datetime.timedelta(days=1))
        return [m for m in self.match_list if lo <= m["kickoff"] < hi]

    def live_matches(self, now):
        return [m for m in self.match_list if self.state(m, now)["matchStatus"] == 1]

    def events(self, m, now):
        """MatchInfoBean.DataBean.EventListBean rows of the events up to now."""
        out = []
        for minute, side, kind, player, ts, score in self.state(m, now)["events"]:
            event_id, name = EVENT_KINDS[kind]
            out.append({
                "eventId": event_id,
                "eventMinute": "%s'" % minute,
                "eventNanme": name,
                "eventSide": side,
                "eventTeam": self.teams[m["home"] if side == 1 else m["away"]]["name"],
                "eventTime": ts,
                "eventUser": player,
                "matchId": m["id"],
                "score": score if kind in GOAL_KINDS else "",
            })
        return out

    def h2h(self, m, kind, limit, now):
        """MatchH2HBean rows: kind 1 the home team's last matches, 2 the two teams' meetings,
        3 the away team's last matches; finished matches only, newest first."""
        if kind == 1:
            pick = lambda x: m["home"] in (x["home"], x["away"])
        elif kind == 2:
            pick = lambda x: {x["home"], x["away"]} == {m["home"], m["away"]}
        else:
            pick = lambda x: m["away"] in (x["home"], x["away"])
        found = [x for x in self.match_list if x["id"] != m["id"] and pick(x) and self.finished(x, now)]
        found.sort(key=lambda x: -x["kickoff"])
        out = []
        cache = {}
        for x in found[:max(limit, 0)]:
            st = self.state(x, now)
            lg = self.leagues[x["leagueId"]]
            if lg["id"] not in cache:
                cache[lg["id"]] = self.positions(lg["id"], now)
            pos = cache[lg["id"]]
            out.append({
                "matchId": x["id"],
                "matchTime": x["kickoff"],
                "matchStatus": st["matchStatus"],
                "gameStatus": st["gameStatus"],
                "host": self.teams[x["home"]]["name"],
                "guest": self.teams[x["away"]]["name"],
                "hostScore": st["hScore"],
                "guestScore": st["aScore"],
                "hostHalfScore": st["hHalf"],
                "guestHalfScore": st["aHalf"],
                "hostOtScore": 0,
                "guestOtScore": 0,
                "hostOtHalfScore": 0,
                "guestOtHalfScore": 0,
                "hostPenaltyScore": 0,
                "guestPenaltyScore": 0,
                "hostRank": pos.get(x["home"], 0),
                "guestRank": pos.get(x["away"], 0),
                "isCup": lg["isCup"],
                "leagueId": lg["id"],
                "leagueName": lg["name"],
                "seasonId": lg["seasonId"],
                "seasonName": lg["seasonName"],
            })
        return out
