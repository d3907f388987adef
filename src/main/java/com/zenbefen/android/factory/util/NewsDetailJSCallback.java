/*
 * Methods the page calls through window.news. Each column argument is a slot index sent as a
 * string, like the '0' that NewsDetailUtil.getBody writes into its onclick handlers.
 */
package com.zenbefen.android.factory.util;

/**
 * What the detail page (newspage.html) calls through window.news.
 */
public interface NewsDetailJSCallback {
    void goToLink(String url);

    void goToShare(String platform);

    void goToCommentList();

    void openVideoUrl(String column);

    void openAudioUrl(String column);

    void openImageUrl(String url);

    void openImageUrls(String column);

    void goToMoreNews();

    boolean openApp(String packageName, String className, String params);
}
