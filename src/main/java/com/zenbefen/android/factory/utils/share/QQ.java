/*
 * Sets up PlatformShare for its fixed package, with no activity class and the picture included.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to QQ.
 */
public class QQ extends PlatformShare {
    public QQ(Activity activity) {
        super(activity, "com.tencent.mobileqq", null, true);
    }
}
