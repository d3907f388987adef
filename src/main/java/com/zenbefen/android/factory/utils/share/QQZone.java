/*
 * Sets up PlatformShare for its fixed package, with no activity class and the picture included.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to QZone.
 */
public class QQZone extends PlatformShare {
    public QQZone(Activity activity) {
        super(activity, "com.qzone", null, true);
    }
}
