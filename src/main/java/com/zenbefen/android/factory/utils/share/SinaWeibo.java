/*
 * Sets up PlatformShare for its fixed package, with no activity class, and with the picture
 * included.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to Sina Weibo.
 */
public class SinaWeibo extends PlatformShare {
    public SinaWeibo(Activity activity) {
        super(activity, "com.sina.weibo", null, true);
    }
}
