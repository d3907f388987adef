package com.zenbefen.android.factory.utils;

import android.os.Bundle;

/**
 * A platform that content can be shared to.
 */
public interface IShare {
    /**
     * Shares bundle's item (Constants.Share_* keys, and the picture as SHARE_BITMAP) with text;
     * onlyImage leaves the text out.
     */
    void share(Bundle bundle, String text, boolean onlyImage);
}
