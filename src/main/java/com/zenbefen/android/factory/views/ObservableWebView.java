package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The detail page's web view: tells its vertical scrolling, and runs "javascript:" URLs in the
 * page (evaluateJavascript) rather than as a page load.
 */
public class ObservableWebView extends WebView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            super.loadUrl(url);
        }
    }
}
