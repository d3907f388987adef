/*
 * Stores and reads boolean flags in the private preferences file "factory". Each getInstance call
 * builds a new wrapper, and every wrapper opens that same file.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general settings on SharedPreferences.
 */
public class SharedPreferenceService {
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // Going through the application context keeps the wrapper from holding on to a short-lived
        // context.
        preferences = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
