/*
 * Integer command codes that label socket requests, running from 999 for leaving a room through
 * 1005 for the country match list. Each code in the class is distinct, so a handler can switch on
 * them directly.
 */
package com.prirotec.winscore.base;

/**
 * @description:socket请求命令
 */
public class SocketCommandCMD {
    public static final int SOCKET_COMMAND_LEAVE = 999;//注销，退出房间
    public static final int SOCKET_COMMAND_LOCATION_RECENT = 1000;//近期赛事
    public static final int SOCKET_COMMAND_LOCATION_LIVE = 1001;//实时比分
    public static final int SOCKET_COMMAND_LOCATION_FAVORITE = 1002;//收藏赛事
    public static final int SOCKET_COMMAND_LOCATION_LEAGUE = 1003;//指定联赛-联赛列表
    public static final int SOCKET_COMMAND_LOCATION_MATCH = 1004;//指定联赛-赛事列表
    public static final int SOCKET_COMMAND_COUNTRY_LEAGUE = 1005;//国家赛事列表
}
