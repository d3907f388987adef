package com.zenbefen.android.factory.interfaces;

/**
 * A list that a DataLoadListener fills.
 */
public interface DataListView {
    void setPullLoadEnable(boolean enable);

    /** Ends the load: the rows, or the empty view when there are none. */
    void showData(boolean isRefresh);

    void updateRefreshTime();
}
