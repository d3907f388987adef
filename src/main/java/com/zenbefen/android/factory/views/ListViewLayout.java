/*
 * Stacks a RefreshListView and a centred empty view, an image over a text, inside a FrameLayout.
 * The layout acts both as the list's Listener and as the DataListView handed to the
 * DataLoadListener. A pull-down or firstLoad calls onLoadMore(this, true), and reaching the list's
 * end calls onLoadMore(this, false). The loader then calls back showData, which clears the list's
 * loading state and shows the empty view when the adapter has no rows. The loaded flag lets
 * firstLoad start at most one load, and showData sets it too.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with an empty view, filled by its DataLoadListener: on the first load, on a refresh and
 * when more is asked for.
 */
public class ListViewLayout extends FrameLayout implements DataListView, RefreshListView.Listener {
    private final RefreshListView listView;
    private final LinearLayout emptyLayout;
    private final ImageView emptyHead;
    private final TextView emptyText;
    private DataLoadListener listLoadCall;
    private DataListAdapter adapter;
    private TabData tabData;
    private int index;
    private boolean isLocal;
    private boolean loaded;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ListViewLayout(Context context, AttributeSet attrs, int listTopMargin, int listBottomMargin) {
        super(context, attrs);
        // The list gets this layout as its listener before it is added, so its pull and
        // end-of-list events come straight to onRefresh and onLoadMore.
        listView = new RefreshListView(context);
        listView.init(listTopMargin, listBottomMargin);
        listView.setListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        // Hidden until showData finds no rows to show.
        emptyLayout.setVisibility(GONE);
        emptyHead = new ImageView(context);
        emptyLayout.addView(emptyHead);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyText);
        // Added after the list so that, when visible, it is drawn over it.
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RefreshListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    public TabData getTabData() {
        return tabData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Whether the list shows data kept on the device rather than asked of the server. */
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(ConfigureUtils.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        emptyHead.setImageResource(resId);
    }

    /** Loads the first page once; later calls do nothing. */
    public void firstLoad() {
        // showData also sets loaded, so once data has been shown by any path, firstLoad no longer
        // starts a load.
        if (!loaded) {
            loaded = true;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (listLoadCall != null) {
            // The second argument tells the loader which path asked: true here for a refresh,
            // false in onLoadMore for the next page.
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showData(boolean isRefresh) {
        loaded = true;
        // Clears the list's loading flag; without this no further pull or end-of-list scroll would
        // ask for data.
        listView.stopLoad();
        // For example, an adapter with no rows, or no adapter at all, shows the empty view over
        // the list, while one with 5 rows hides it.
        emptyLayout.setVisibility(adapter == null || adapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void updateRefreshTime() {
        // Puts the current time as 24-hour hours and minutes, such as 09:05, into the
        // list_refresh_time string, which the list's header shows during the next pull.
        listView.setRefreshTime(getContext().getString(com.zenbefen.android.factory.R.string.list_refresh_time,
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
    }
}
