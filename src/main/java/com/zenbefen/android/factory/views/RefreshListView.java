/*
 * Extends ListView with a header label, shown while the list is pulled down at its top, and a
 * footer label, shown while load-more is enabled. Both report to one Listener. onTouchEvent
 * follows the finger from ACTION_DOWN to ACTION_UP and calls onRefresh when the pull passes 60 dp
 * at the top; onScroll calls onLoadMore when the last row comes into view. Both paths share the
 * loading flag, so once either has fired, neither fires again until stopLoad clears it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The list of a ListViewLayout: pulled down at its top it asks for a refresh, scrolled to its end
 * it asks for more; each only while enabled.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    public interface Listener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The pull threshold in dp, converted to pixels through Util.toDip each time it is checked.
     */
    private static final int PULL_DISTANCE_DP = 60;
    private final TextView header;
    private final TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loading;
    /**
     * -1 means no ACTION_DOWN has been seen since the last ACTION_UP, so a release with no press
     * before it cannot start a refresh.
     */
    private float downY = -1;
    private Listener listener;

    public RefreshListView(Context context) {
        super(context);
        header = newLabel(context);
        header.setVisibility(GONE);
        // false makes the header and footer rows unselectable; they carry no data.
        addHeaderView(holder(header), null, false);
        footer = newLabel(context);
        footer.setText(R.string.list_load_more);
        addFooterView(holder(footer), null, false);
        // The list listens to its own scrolling to notice when its end comes into view.
        setOnScrollListener(this);
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, Util.toDip(10), 0, Util.toDip(10));
        label.setTextColor(0xff999999);
        return label;
    }

    /** A list measures its rows whatever their visibility: a label hides inside a holder. */
    private static LinearLayout holder(TextView label) {
        LinearLayout holder = new LinearLayout(label.getContext());
        holder.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return holder;
    }

    /** Room above and below the rows, in px: topMargin clears a column bar lying over the list. */
    public void init(int topMargin, int bottomMargin) {
        setPadding(0, topMargin, 0, bottomMargin);
        // With clipping turned off, rows scroll into the padded area instead of being cut off at
        // its edge.
        setClipToPadding(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the label is hidden; its holder stays in the list as the footer row.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** The load asked for has ended. */
    public void stopLoad() {
        loading = false;
    }

    public void setRefreshTime(String text) {
        header.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header shows only while refresh is enabled, the list is at its top and the
                // finger is below where it went down; otherwise it stays hidden.
                header.setVisibility(pullRefreshEnable && atTop() && ev.getY() - downY > 0 ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
                header.setVisibility(GONE);
                // For example, if toDip(60) is 120 px, pressing at y 100 and releasing at 230
                // moves 130 px, which is more than 120, so a refresh starts; releasing at 200 does
                // nothing. The list must still be at its top when the finger is lifted.
                if (pullRefreshEnable && atTop() && downY >= 0 && ev.getY() - downY > Util.toDip(PULL_DISTANCE_DP)
                        && !loading && listener != null) {
                    loading = true;
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        // The event is always passed on to ListView, so scrolling and row clicks keep working; the
        // pull is tracked without being consumed.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // At the top means the first adapter position, the header, is the first one shown and its
        // top has not scrolled above the top padding; a list with no children counts as at the
        // top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer, so a list holding only those two (a total
        // of 2) has no rows and never asks for more.
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // Fires when the visible rows reach the end: a first visible item of 8 plus 5 visible
        // gives 13, which equals a total of 13. ListView also calls onScroll after layout, so a
        // short list that fits on screen asks for more at once.
        if (pullLoadEnable && hasRows && !loading && listener != null
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
