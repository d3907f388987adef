package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general settings on SharedPreferences.
 */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
