package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to WeChat friends.
 */
public class WeiXin extends PlatformShare {
    public WeiXin(Activity activity) {
        this(activity, true);
    }

    /** withImage: the picture goes along. */
    public WeiXin(Activity activity, boolean withImage) {
        super(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", withImage);
    }
}
