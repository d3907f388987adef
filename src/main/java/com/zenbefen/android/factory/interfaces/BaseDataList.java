package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A module's paged data lists, one per tab, loaded through its DataLoadListener.
 */
public interface BaseDataList {
    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setDataLoadListener(DataLoadListener dataLoadListener);

    View getView();

    /** Builds the pages for the tabs given. */
    void show(boolean isLocal);

    void setTabs(ArrayList<TabData> tabs);

    void setShowHeader(boolean isShowHeader);

    void reinit();

    void destory();

    int getPosition();

    void setPageSelectListener(OnPageSelectListener pageSelectListener);

    View getCurrentListViewLayout();

    void setListAdapterType(int listPadding);

    /** Whether the first tab is showing, so a swipe to the right may leave. */
    boolean isNonLeftView();
}
