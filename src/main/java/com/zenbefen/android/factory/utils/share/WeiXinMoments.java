package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to WeChat Moments.
 */
public class WeiXinMoments extends PlatformShare {
    public WeiXinMoments(Activity activity) {
        this(activity, true);
    }

    /** withImage: the picture goes along. */
    public WeiXinMoments(Activity activity, boolean withImage) {
        super(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", withImage);
    }
}
