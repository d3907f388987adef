package com.zenbefen.android.factory.interfaces;

/**
 * Loads a list's data: the first page or a refresh when isRefresh, else the next page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
