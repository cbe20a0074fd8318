/*
 * Creates both favourite tables from DBConstants when the database file is first opened, because
 * SQLiteOpenHelper calls onCreate only when no database exists yet.
 */
package com.prirotec.winscore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConstants.CREATE_TABLE_TAB_SCORES_FAVORITE);//比赛收藏
        db.execSQL(DBConstants.CREATE_TABLE_TAB_SCORES_LEAGUES);//联赛收藏
    }

    /**
     * This method is empty, so raising the version number alters no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
