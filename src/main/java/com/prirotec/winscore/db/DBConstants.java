/*
 * Holds the SQLite file name, the table and column names, and two create statements built from
 * those names. DBHelper runs the create statements when the database is first created.
 * DataBaseUtils uses the same name constants to query and write rows. Each column constant is used
 * both in a table definition and in every cursor lookup, so renaming one changes the schema and
 * the reads together. A database file that already exists keeps its old column names.
 */
package com.prirotec.winscore.db;

public class DBConstants {

    /**
     * DBHelper passes this file name on, and SQLiteOpenHelper creates the database under the app's
     * database directory with it.
     */
    public static final String DB_NAME = "WinScore.db";

    /**
     * This table holds only league IDs, and DataBaseUtils writes league_id 0 into a row to mark a
     * removed favourite.
     */
    public static final String TABLE_SCORES_LEAGUES = "scores_leagues";//联赛收藏
    public static final String TABLE_SCORES_FAVORITE = "scores_favorite";//比赛收藏


    public static final String TAB_MATCH_ID = "match_id"; //比赛ID
    public static final String TAB_H_ID = "h_id"; //主队ID
    public static final String TAB_A_ID = "a_id"; //客队ID
    public static final String TAB_H_NAME = "h_name"; //主队名字
    public static final String TAB_A_NAME = "a_name"; //客队名字
    public static final String TAB_MATCH_TIME = "match_time";//比赛时间
    public static final String TAB_MATCH_DATE = "match_date"; //比赛日期
    public static final String TAB_START_TIME = "start_time";//比赛开始时间
    public static final String TAB_FINISH_TIME = "finish_time";//比赛结束时间
    public static final String TAB_MATCH_STATUS = "match_status";//比赛状态
    public static final String TAB_GAME_STATUS = "game_status";//比赛状态
    public static final String TAB_IS_CUP = "is_cup";//是否为杯赛
    public static final String TAB_LEAGUE_ID = "league_id";//联赛ID
    public static final String TAB_COUNTRY_ID = "country_id";//国家ID
    public static final String TAB_SEASON_ID = "season_id";//赛季ID
    public static final String TAB_LEAGUE_NAME = "league_name";//联赛名字
    public static final String TAB_SEASON_NAME = "season_name";//赛季名字
    public static final String TAB_H_TABLE = "h_table";//主队积分
    public static final String TAB_A_TABLE = "a_table";//客队积分
    public static final String TAB_H_SCORE = "h_score";//主队比分
    public static final String TAB_A_SCORE = "a_score";//客队比分

    /**
     * Expands to "create table scores_leagues(_id integer primary key autoincrement,league_id
     * integer)", and league_id has no unique constraint.
     */
    public static final String CREATE_TABLE_TAB_SCORES_LEAGUES = String.format("create table %s(" +
                    "_id integer primary key autoincrement," +
                    "%s integer)",
            TABLE_SCORES_LEAGUES,
            TAB_LEAGUE_ID);

    /**
     * Placeholders are filled by position: the first takes the table name and the next 21 take the
     * column constants in the order listed below. Each column's type therefore comes from its
     * slot, so moving an argument without moving its type line changes that column's type.
     */
    public static final String CREATE_TABLE_TAB_SCORES_FAVORITE = String.format("create table %s(" +
                    "_id integer primary key autoincrement," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s varchar," +
                    "%s varchar," +
                    "%s integer," +
                    "%s varchar," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s varchar," +
                    "%s varchar," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer);",
            TABLE_SCORES_FAVORITE,
            TAB_MATCH_ID,
            TAB_H_ID,
            TAB_A_ID,
            TAB_H_NAME,
            TAB_A_NAME,
            TAB_MATCH_TIME,
            TAB_MATCH_DATE,
            TAB_START_TIME,
            TAB_FINISH_TIME,
            TAB_MATCH_STATUS,
            TAB_GAME_STATUS,
            TAB_IS_CUP,
            TAB_LEAGUE_ID,
            TAB_COUNTRY_ID,
            TAB_SEASON_ID,
            TAB_LEAGUE_NAME,
            TAB_SEASON_NAME,
            TAB_H_TABLE,
            TAB_A_TABLE,
            TAB_H_SCORE,
            TAB_A_SCORE);
}
