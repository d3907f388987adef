package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Turns the tinted status bar on (a normal screen) or off (full screen: the status bar hidden).
 */
public class SystemBarTintUtil {
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View root, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
        }
        if (root != null) {
            root.setFitsSystemWindows(enabled);
        }
    }
}
