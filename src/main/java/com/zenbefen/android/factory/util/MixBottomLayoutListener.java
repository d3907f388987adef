package com.zenbefen.android.factory.util;

/**
 * The buttons of a detail screen's bottom bar.
 */
public interface MixBottomLayoutListener {
    void onShareAction();

    void onDownloadPicAction();

    void goCommentList();

    void onFaverAction();

    /** Write a comment. */
    void onCommentAction();
}
