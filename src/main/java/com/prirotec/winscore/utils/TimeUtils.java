package com.prirotec.winscore.utils;

import com.prirotec.winscore.base.BaseApplication;

public class TimeUtils {

    /**
     * matchTime and startTime are in seconds. Not started: kick-off "HH:mm". Running: the minute
     * counted from startTime (from 1), "N′" in the first half, "N+45′" in the second half and
     * "N+90′" in extra time, or "45+", "90+", "120+" past the period; "HT" at half time, "AP" for
     * penalties. Finished (2-4): "FT". Negative statuses: "Postp.", "Aband", "Canc.".
     */
    public static String getTimeStatusText(int matchTime, int matchStatus, int startTime, int gameStatus) {
        switch (matchStatus) {
            case -4:
                return "Canc.";
            case -3:
            case -2:
                return "Aband";
            case -1:
                return "Postp.";
            case 0:
                return DateUtils.getTime(matchTime * 1000L, "HH:mm");
            case 1:
                long currentTime = BaseApplication.getCurrentTime() / 1000;
                long time = (currentTime - startTime) / 60 + 1;
                switch (gameStatus) {
                    case 0:
                    case 1:
                        if (time > 45) {
                            return "45+";
                        }
                        return String.format("%s′", time);
                    case 2:
                        return "HT";
                    case 3:
                        if (time > 45) {
                            return "90+";
                        }
                        return String.format("%s′", time + 45);
                    case 4:
                    case 5:
                        if (time > 30) {
                            return "120+";
                        }
                        return String.format("%s′", time + 90);
                    case 6:
                        return "AP";
                    case 7:
                        return "FT";
                    default:
                        return "";
                }
            case 2:
            case 3:
            case 4:
                return "FT";
        }
        return "";
    }
}
