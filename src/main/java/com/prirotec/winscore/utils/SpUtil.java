package com.prirotec.winscore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the app's one preferences file. Every instance opens the same file, so the shared
 * instance from BaseApplication.getSpUtil() and those built with new SpUtil(context) see the same
 * values. Writes are applied asynchronously.
 */
public class SpUtil {

    private static final String SP_NAME = "WinScore";

    private final SharedPreferences mSp;

    public SpUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
