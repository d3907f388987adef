/*
 * Wraps the private "audio" preferences file in typed getters and setters. Writes go through
 * apply, so a read sees them at once while the disk write happens later.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The audio player's state (NewAudioViewLayout's AUDIO_* keys) and the audio places of the
 * articles, on SharedPreferences.
 */
public class AudioSharedPreference {
    private final SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("audio", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper, but every one reads and writes the same application-wide
     * "audio" file.
     */
    public static AudioSharedPreference getInstance(Context context) {
        return new AudioSharedPreference(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Removes every key of the file, player state and saved places alike.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
