package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * Answers NavigatorUtil: the navigator from the settings (response null), or the server's
 * columns (navBean null); error when neither can be had.
 */
public interface NavigatorListener {
    void success(NavBean navBean, String response);

    void error();
}
