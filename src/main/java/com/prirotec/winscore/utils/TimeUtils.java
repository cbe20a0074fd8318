package com.prirotec.winscore.utils;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.StatusType;

public class TimeUtils {

    /**
     * matchTime and startTime are in seconds. Not started: kick-off "HH:mm". Running: the minute
     * counted from startTime (from 1), "N′" in the first half, "N+45′" in the second half and
     * "N+90′" in extra time, or "45+", "90+", "120+" past the period; "HT" at half time, "AP" for
     * penalties. Finished (2-4): "FT". Negative statuses: "Postp.", "Aband", "Canc.".
     */
    public static String getTimeStatusText(int matchTime, int matchStatus, int startTime, int gameStatus) {
        switch (matchStatus) {
            case StatusType.MATCH_STATUS_CANCEL:
                return "Canc.";
            case StatusType.MATCH_STATUS_SCRAP:
            case StatusType.MATCH_STATUS_SUSPEND:
                return "Aband";
            case StatusType.MATCH_STATUS_POSTPONE:
                return "Postp.";
            case StatusType.MATCH_STATUS_WAIT:
                return DateUtils.getTime(matchTime * 1000L, "HH:mm");
            case StatusType.MATCH_STATUS_ONGOING:
                long currentTime = BaseApplication.getCurrentTime() / 1000;
                long time = (currentTime - startTime) / 60 + 1;
                switch (gameStatus) {
                    case StatusType.GAME_STAUTS_INIT:
                    case StatusType.GAME_STAUTS_FIRST_HALF:
                        if (time > 45) {
                            return "45+";
                        }
                        return String.format("%s′", time);
                    case StatusType.GAME_STAUTS_MIDFIEDLD:
                        return "HT";
                    case StatusType.GAME_STAUTS_SECOND_HALF:
                        if (time > 45) {
                            return "90+";
                        }
                        return String.format("%s′", time + 45);
                    case StatusType.GAME_STAUTS_FIRST_HALF_OT:
                    case StatusType.GAME_STAUTS_SECOND_HALF_OT:
                        if (time > 30) {
                            return "120+";
                        }
                        return String.format("%s′", time + 90);
                    case StatusType.GAME_STAUTS_PENALTY:
                        return "AP";
                    case StatusType.GAME_STATUS_FINISHED:
                        return "FT";
                    default:
                        return "";
                }
            case StatusType.MATCH_STATUS_FINISHED:
            case StatusType.MATCH_STATUS_FINISHED_OT:
            case StatusType.MATCH_STATUS_FINISHED_PEN:
                return "FT";
        }
        return "";
    }
}
