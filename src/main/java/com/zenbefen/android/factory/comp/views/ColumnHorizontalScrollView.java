/*
 * Each scroll change sets l to the new left offset. That offset is compared against the first
 * child's width, and exactly one listener method is called. The call repeats on every scroll
 * change, even when the position class stays the same.
 */
package com.zenbefen.android.factory.comp.views;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells whether it rests at its left end, its right end or between.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    public interface OnScrollListener {
        void onRight();

        void onMiddle();

        void onLeft();
    }

    private OnScrollListener onScrollListener;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener there is no one to tell. With no child, the right-end test has no
        // content width to compare against.
        if (onScrollListener == null || getChildCount() == 0) {
            return;
        }
        // Example with a view 300 wide and a child 800 wide: l=0 gives onLeft, l=500 gives onRight
        // (500+300>=800), and l=200 gives onMiddle.
        if (l <= 0) {
            onScrollListener.onLeft();
        } else if (l + getWidth() >= getChildAt(0).getWidth()) {
            onScrollListener.onRight();
        } else {
            onScrollListener.onMiddle();
        }
    }
}
