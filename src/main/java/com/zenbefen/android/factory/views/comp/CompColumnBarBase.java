/*
 * Declares, only as abstract methods, what a column bar over a pager offers: a tab list, a pager,
 * listeners and display options. All state and behaviour live in subclasses. Most setters return
 * the bar itself, so calls can be chained. The three nested interfaces let the caller supply the
 * cursor view, the view for each tab, and a callback for navigation data.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A column bar over a pager: tabs from a list, a cursor under the selected one, and the pager
 * moved when a tab is picked.
 */
public abstract class CompColumnBarBase extends RelativeLayout {
    /**
     * Supplies the view the bar uses as its cursor.
     */
    public interface IColumnBarCursor {
        View getCursorView();
    }

    /**
     * Called with a tab's index and its TabData to make that tab's view.
     */
    public interface IColumnBarItem {
        View getItemView(int index, TabData bean);
    }

    /**
     * The callback initNavigatorData is given: success with a NavBean and a response string, or
     * error.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String response);

        void error();
    }

    public CompColumnBarBase(Context context) {
        super(context);
    }

    /**
     * Setters returning CompColumnBarBase allow chaining, such as
     * setTagsList(list).setViewPager(pager).setCurrentIndex(0).
     */
    public abstract CompColumnBarBase setTagsList(ArrayList<TabData> tagsList);

    public abstract CompColumnBarBase setLogView(int leftResId, int rightResId);

    public abstract void onPageScrollStateChanged(int state);

    public abstract CompColumnBarBase setModule_data(Map<String, String> module_data);

    /**
     * default_url and the listener are handed over together, so the result of this call arrives
     * through the IColumnNavigatorListener's success or error.
     */
    public abstract CompColumnBarBase initNavigatorData(Context context, String default_url,
                                                        IColumnNavigatorListener listener);

    public abstract CompColumnBarBase isMainTab(boolean isMainTab);

    public abstract CompColumnBarBase showDriver(boolean isShowDriver);

    public abstract CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom);

    public abstract CompColumnBarBase setExtraWidthPixels(int extraWidthPixels);

    public abstract boolean isOutLinkTag();

    public abstract CompColumnBarBase setMaxCount(int maxCount);

    public abstract CompColumnBarBase setColumnAverage(boolean columnAverage);

    public abstract void showColunmBar();

    public abstract CompColumnBarBase setCurrentSelect(boolean currentSelect);

    /**
     * Both this and move take a position and return the bar, so they can be chained with the
     * setters.
     */
    public abstract CompColumnBarBase updatePosition(int position, boolean widthUnderline);

    public abstract CompColumnBarBase move(int position, float positionOffset);

    public abstract CompColumnBarBase setCurrentIndex(int position);

    public abstract CompColumnBarBase setTagPagerView(TabPagerView tagPagerView);

    public abstract CompColumnBarBase setViewPager(ViewPager viewPager);

    public abstract CompColumnBarBase setPageSelectListener(OnPageSelectListener pageSelectListener);

    public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor);

    public abstract CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem);

    public abstract int getPosition();

    public abstract ArrayList<TabData> getTagsList();

    public abstract int getTagSize();

    public abstract CompColumnBarBase setActionBar(HogeActionBar actionBar);
}
