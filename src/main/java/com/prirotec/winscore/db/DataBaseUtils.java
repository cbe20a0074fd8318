/*
 * Stores and reads favourite matches and favourite leagues in the two SQLite tables from
 * DBConstants, opened through DBHelper. Every public method opens the writable database, keeps it
 * in mDb and wraps its work in a transaction. It marks the transaction successful only if no
 * exception was thrown, so endTransaction in the finally block commits on success and rolls back
 * otherwise. Exceptions are printed and swallowed, so callers then get an empty or partial list,
 * null, or false. Match rows are copied field by field between ScoresBean.GroupListBean and the
 * columns. League favourites are rows whose league_id is positive, and 0 marks a removed one.
 */
package com.prirotec.winscore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirotec.winscore.bean.ScoresBean;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 */
public class DataBaseUtils {

    /**
     * Built once per instance with schema version 1, and the file itself is opened only on the
     * first getWritableDatabase call.
     */
    private final DBHelper mDBHelper;
    /**
     * Reassigned at the start of each public method and used until that method's finally block.
     */
    private SQLiteDatabase mDb;

    public DataBaseUtils(Context context) {
        mDBHelper = new DBHelper(context, DBConstants.DB_NAME, 1);
    }

    /**
     * 获取收藏的比赛
     */
    public List<ScoresBean.GroupListBean> getFavoriteMatch() {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        List<ScoresBean.GroupListBean> favoriteMatches = new ArrayList<>();
        Cursor query = null;
        try {
            // Null arguments select every column of every row, so a match stored twice comes back
            // as two beans.
            query = mDb.query(DBConstants.TABLE_SCORES_FAVORITE, null, null, null, null, null, null);
            while (query.moveToNext()) {
                ScoresBean.GroupListBean bean = new ScoresBean.GroupListBean();
                // Columns are looked up by name, so each constant read here must exist in
                // CREATE_TABLE_TAB_SCORES_FAVORITE.
                bean.setMatchId(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_ID)));
                bean.setHId(query.getInt(query.getColumnIndex(DBConstants.TAB_H_ID)));
                bean.setAId(query.getInt(query.getColumnIndex(DBConstants.TAB_A_ID)));
                bean.setHName(query.getString(query.getColumnIndex(DBConstants.TAB_H_NAME)));
                bean.setAName(query.getString(query.getColumnIndex(DBConstants.TAB_A_NAME)));
                bean.setMatchTime(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_TIME)));
                bean.setMatchDate(query.getString(query.getColumnIndex(DBConstants.TAB_MATCH_DATE)));
                bean.setStartTime(query.getInt(query.getColumnIndex(DBConstants.TAB_START_TIME)));
                bean.setFinishTime(query.getInt(query.getColumnIndex(DBConstants.TAB_FINISH_TIME)));
                bean.setMatchStatus(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_STATUS)));
                bean.setGameStatus(query.getInt(query.getColumnIndex(DBConstants.TAB_GAME_STATUS)));
                bean.setIsCup(query.getInt(query.getColumnIndex(DBConstants.TAB_IS_CUP)));
                bean.setLeagueId(query.getInt(query.getColumnIndex(DBConstants.TAB_LEAGUE_ID)));
                bean.setCountryId(query.getInt(query.getColumnIndex(DBConstants.TAB_COUNTRY_ID)));
                bean.setSeasonId(query.getInt(query.getColumnIndex(DBConstants.TAB_SEASON_ID)));
                bean.setLeagueName(query.getString(query.getColumnIndex(DBConstants.TAB_LEAGUE_NAME)));
                bean.setSeasonName(query.getString(query.getColumnIndex(DBConstants.TAB_SEASON_NAME)));
                bean.setHTable(query.getInt(query.getColumnIndex(DBConstants.TAB_H_TABLE)));
                bean.setATable(query.getInt(query.getColumnIndex(DBConstants.TAB_A_TABLE)));
                bean.setHScore(query.getInt(query.getColumnIndex(DBConstants.TAB_H_SCORE)));
                bean.setAScore(query.getInt(query.getColumnIndex(DBConstants.TAB_A_SCORE)));
                favoriteMatches.add(bean);
            }
            // Reached only after the whole cursor has been read. If a getter throws, the list
            // keeps the beans added so far and the transaction rolls back.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the transaction ends. If mDb.query threw, query is still
            // null, which closeIO accepts.
            closeIO(query);
            mDb.endTransaction();
        }
        return favoriteMatches;
    }

    /**
     * 根据比赛ID获取收藏的比赛
     *
     * @param matchId 比赛ID
     */
    public ScoresBean.GroupListBean getFavoriteMatchByMatchId(int matchId) {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        ScoresBean.GroupListBean bean = null;
        Cursor query = null;
        try {
            // The match ID is bound as a selection argument, for example 42 becomes the string
            // "42" compared against match_id.
            query = mDb.query(DBConstants.TABLE_SCORES_FAVORITE, null,
                    String.format("%s = ?", DBConstants.TAB_MATCH_ID),
                    new String[]{String.format("%s", matchId)}, null, null, null);
            // Each matching row overwrites bean, so with duplicate rows the last one read wins.
            // With no match, bean stays null and null is returned.
            while (query.moveToNext()) {
                bean = new ScoresBean.GroupListBean();
                bean.setMatchId(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_ID)));
                bean.setHId(query.getInt(query.getColumnIndex(DBConstants.TAB_H_ID)));
                bean.setAId(query.getInt(query.getColumnIndex(DBConstants.TAB_A_ID)));
                bean.setHName(query.getString(query.getColumnIndex(DBConstants.TAB_H_NAME)));
                bean.setAName(query.getString(query.getColumnIndex(DBConstants.TAB_A_NAME)));
                bean.setMatchTime(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_TIME)));
                bean.setMatchDate(query.getString(query.getColumnIndex(DBConstants.TAB_MATCH_DATE)));
                bean.setStartTime(query.getInt(query.getColumnIndex(DBConstants.TAB_START_TIME)));
                bean.setFinishTime(query.getInt(query.getColumnIndex(DBConstants.TAB_FINISH_TIME)));
                bean.setMatchStatus(query.getInt(query.getColumnIndex(DBConstants.TAB_MATCH_STATUS)));
                bean.setGameStatus(query.getInt(query.getColumnIndex(DBConstants.TAB_GAME_STATUS)));
                bean.setIsCup(query.getInt(query.getColumnIndex(DBConstants.TAB_IS_CUP)));
                bean.setLeagueId(query.getInt(query.getColumnIndex(DBConstants.TAB_LEAGUE_ID)));
                bean.setCountryId(query.getInt(query.getColumnIndex(DBConstants.TAB_COUNTRY_ID)));
                bean.setSeasonId(query.getInt(query.getColumnIndex(DBConstants.TAB_SEASON_ID)));
                bean.setLeagueName(query.getString(query.getColumnIndex(DBConstants.TAB_LEAGUE_NAME)));
                bean.setSeasonName(query.getString(query.getColumnIndex(DBConstants.TAB_SEASON_NAME)));
                bean.setHTable(query.getInt(query.getColumnIndex(DBConstants.TAB_H_TABLE)));
                bean.setATable(query.getInt(query.getColumnIndex(DBConstants.TAB_A_TABLE)));
                bean.setHScore(query.getInt(query.getColumnIndex(DBConstants.TAB_H_SCORE)));
                bean.setAScore(query.getInt(query.getColumnIndex(DBConstants.TAB_A_SCORE)));
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(query);
            mDb.endTransaction();
        }
        return bean;
    }

    /**
     * 删除收藏的比赛
     *
     * @param matchId 比赛ID
     */
    public boolean removeFavoriteMatch(int matchId) {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        boolean result = false;
        try {
            // Removes every row with this match ID, including duplicates left by repeated
            // insertFavoriteMatch calls.
            long delete = mDb.delete(DBConstants.TABLE_SCORES_FAVORITE,
                    String.format("%s = ?", DBConstants.TAB_MATCH_ID),
                    new String[]{String.format("%s", matchId)});
            if (delete != -1) {
                result = true;
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * 添加收藏的比赛
     */
    public boolean insertFavoriteMatch(ScoresBean.GroupListBean bean) {
        // No existence check is made, so adding a match that is already stored adds a second row.
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        boolean result = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put(DBConstants.TAB_MATCH_ID, bean.getMatchId());
            cv.put(DBConstants.TAB_H_ID, bean.getHId());
            cv.put(DBConstants.TAB_A_ID, bean.getAId());
            cv.put(DBConstants.TAB_H_NAME, bean.getHName());
            cv.put(DBConstants.TAB_A_NAME, bean.getAName());
            cv.put(DBConstants.TAB_MATCH_TIME, bean.getMatchTime());
            cv.put(DBConstants.TAB_MATCH_DATE, bean.getMatchDate());
            cv.put(DBConstants.TAB_START_TIME, bean.getStartTime());
            cv.put(DBConstants.TAB_FINISH_TIME, bean.getFinishTime());
            cv.put(DBConstants.TAB_MATCH_STATUS, bean.getMatchStatus());
            cv.put(DBConstants.TAB_GAME_STATUS, bean.getGameStatus());
            cv.put(DBConstants.TAB_IS_CUP, bean.getIsCup());
            cv.put(DBConstants.TAB_LEAGUE_ID, bean.getLeagueId());
            cv.put(DBConstants.TAB_COUNTRY_ID, bean.getCountryId());
            cv.put(DBConstants.TAB_SEASON_ID, bean.getSeasonId());
            cv.put(DBConstants.TAB_LEAGUE_NAME, bean.getLeagueName());
            cv.put(DBConstants.TAB_SEASON_NAME, bean.getSeasonName());
            cv.put(DBConstants.TAB_H_TABLE, bean.getHTable());
            cv.put(DBConstants.TAB_A_TABLE, bean.getATable());
            cv.put(DBConstants.TAB_H_SCORE, bean.getHScore());
            cv.put(DBConstants.TAB_A_SCORE, bean.getAScore());
            // SQLiteDatabase.insert returns the new row ID, or -1 when SQLite rejects the row.
            long insert = mDb.insert(DBConstants.TABLE_SCORES_FAVORITE, null, cv);
            if (insert != -1) {
                result = true;
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return result;
    }


    /**
     * 添加收藏的联赛
     */
    public boolean insterFavoriteLeagues(int leagueId) {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        boolean result = false;
        Cursor query = null;
        try {
            // The league is looked up first because the table has no unique constraint. Through
            // the shown methods, this check keeps at most one positive row per league ID.
            query = mDb.query(DBConstants.TABLE_SCORES_LEAGUES, null,
                    String.format("%s = ?", DBConstants.TAB_LEAGUE_ID),
                    new String[]{String.format("%s", leagueId)}, null, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put(DBConstants.TAB_LEAGUE_ID, leagueId);
            // When a row exists, the update below writes the same ID back, so the table is
            // unchanged and the call only reports success.
            if (null != query && query.moveToNext()) {
                //已经存在,更新操作
                int update = mDb.update(DBConstants.TABLE_SCORES_LEAGUES, cv,
                        String.format("%s = ?", DBConstants.TAB_LEAGUE_ID),
                        new String[]{String.format("%s", leagueId)});
                if (update != -1) {
                    result = true;
                }
            } else {
                //不存在,插入操作
                long insert = mDb.insert(DBConstants.TABLE_SCORES_LEAGUES, null, cv);
                // After removal a league's row holds 0, so the lookup misses and adding it again
                // inserts a new row while the zeroed row stays.
                if (insert != -1) {
                    result = true;
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(query);
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * 删除收藏的联赛
     */
    public boolean removeFavoriteLeagues(int leagueId) {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        boolean result = false;
        Cursor query = null;
        try {
            query = mDb.query(DBConstants.TABLE_SCORES_LEAGUES, null,
                    String.format("%s = ?", DBConstants.TAB_LEAGUE_ID),
                    new String[]{String.format("%s", leagueId)}, null, null, null, null);
            // If no row holds this ID, nothing is written and false is returned, but the
            // transaction is still marked successful.
            if (null != query && query.moveToNext()) {
                //已经存在,更新操作,将leagueId赋值为0即可
                ContentValues cv = new ContentValues();
                cv.put(DBConstants.TAB_LEAGUE_ID, 0);
                // Every row holding this ID is set to 0, and the readers below skip any league_id
                // that is not positive.
                int update = mDb.update(DBConstants.TABLE_SCORES_LEAGUES, cv,
                        String.format("%s = ?", DBConstants.TAB_LEAGUE_ID),
                        new String[]{String.format("%s", leagueId)});
                if (update != -1) {
                    result = true;
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(query);
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * 判断是否包含收藏的联赛
     */
    public boolean isContainsFavoriteLeagues(int leagueId) {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        boolean result = false;
        Cursor query = null;
        try {
            query = mDb.query(DBConstants.TABLE_SCORES_LEAGUES, null,
                    String.format("%s = ?", DBConstants.TAB_LEAGUE_ID),
                    new String[]{String.format("%s", leagueId)}, null, null, null);
            while (query.moveToNext()) {
                int storedLeagueId = query.getInt(query.getColumnIndex(DBConstants.TAB_LEAGUE_ID));
                // The selection already matches leagueId, so this check matters only when leagueId
                // itself is 0 or negative. For example, calling with 0 finds the zeroed rows and
                // still returns false.
                if (storedLeagueId > 0) {
                    result = true;
                    break;
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(query);
            mDb.endTransaction();
        }
        return result;
    }

    /**
     * 获取所有收藏的联赛
     */
    public List<Integer> getFavoriteLeagues() {
        mDb = mDBHelper.getWritableDatabase();
        mDb.beginTransaction();
        List<Integer> leagueIds = new ArrayList<>();
        Cursor query = null;
        try {
            query = mDb.query(DBConstants.TABLE_SCORES_LEAGUES, null, null, null, null, null, null);
            while (query.moveToNext()) {
                int storedLeagueId = query.getInt(query.getColumnIndex(DBConstants.TAB_LEAGUE_ID));
                // Zeroed rows left by removeFavoriteLeagues are read here too and dropped, so
                // stored values 5, 0, 8 give the list [5, 8].
                if (storedLeagueId > 0) {
                    leagueIds.add(storedLeagueId);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(query);
            mDb.endTransaction();
        }
        return leagueIds;
    }


    /**
     * Closes a cursor or other Closeable and skips null, so callers can pass a query that was
     * never assigned. An IOException is printed, not rethrown.
     */
    private void closeIO(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
