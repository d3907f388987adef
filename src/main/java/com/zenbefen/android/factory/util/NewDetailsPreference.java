package com.zenbefen.android.factory.util;

import android.content.SharedPreferences;

import com.zenbefen.android.factory.FactoryApplication;

/**
 * Per detail item: the scroll position last left at and when its answer was last fetched.
 */
public class NewDetailsPreference {
    private static SharedPreferences preferences() {
        return FactoryApplication.getAppContext().getSharedPreferences("news_detail", 0);
    }

    public static void addNewsDetailPos(String id, int position) {
        preferences().edit().putInt("pos_" + id, position).apply();
    }

    /** -1 when none is kept. */
    public static int getNewDetailPos(String id) {
        return preferences().getInt("pos_" + id, -1);
    }

    public static long getUpdateTime(String id) {
        return preferences().getLong("time_" + id, 0);
    }

    public static void setUpdateTime(String id, long time) {
        preferences().edit().putLong("time_" + id, time).apply();
    }
}
