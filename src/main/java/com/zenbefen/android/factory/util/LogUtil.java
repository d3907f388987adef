package com.zenbefen.android.factory.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
