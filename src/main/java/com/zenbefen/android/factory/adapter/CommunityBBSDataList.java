/*
 * Shows community forum lists as a tabbed pager. Each tab gets a ListViewLayout backed by a
 * CommunityBBSListAdapter, and a column bar switches between pages. Callers set the tabs and the
 * load listener first and then call show. show decides whether the tab bar is visible, reuses or
 * creates one list per tab, installs the lists and selects the stored index after a delay.
 * Selecting a page records its position, tells the page listener and starts that page's first load
 * 500 ms later; refresh and getCurrentListViewLayout work on the recorded position.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityBBSDataList extends SimplePagerView implements BaseDataList {

    /**
     * The current page: set by onPageSelected and read by refresh, getSubView and
     * getCurrentListViewLayout.
     */
    private int position = 0;
    ModCommunityStyle1ForumFragment fragment;
    private DataLoadListener mDataLoadListener;
    private ArrayList<TabData> tabs;
    private OnPageSelectListener pageSelectListener;
    /**
     * The tab to select after show; it comes from the constructor or from show(boolean, int).
     */
    private int index;
    private String sign;
    public CommunityBBSDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityBBSDataList(Context cxt, int tagPagerLayoutId, boolean isShowColumn, Map<String, String> module_data, HogeActionBar mActionBar,
                                String sign, int index) {
        super(cxt, tagPagerLayoutId, module_data, mActionBar);
        this.sign = sign;
        // The tab bar is placed at the current top margin, before that margin grows to leave room
        // for the bar.
        RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        lpTab.topMargin = listTopMargin;
        tabLayout.setLayoutParams(lpTab);
        this.isShowColumn = isShowColumn;
        if (isShowColumn) {
            // With columns shown, lists start 44 dp lower (35 + 9); show may reset this margin
            // later.
            listTopMargin += Util.toDip(35) + Util.toDip(9);
        }
        this.index = index;
    }

    public void setFragment(ModCommunityStyle1ForumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {
    }


    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.mDataLoadListener = dataLoadListener;
    }


    /**
     * Returns the list at the recorded position, or null while no views exist.
     */
    public ListViewLayout getSubView(int i) {
        if (views != null && views.size() > 0) {
            return (ListViewLayout) views.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView() {
        return this;
    }


    public void show(boolean isLocal, int selectedIndex) {
        this.index = selectedIndex;
        show(isLocal);
    }

    @Override
    @SuppressLint("NewApi")
    public void show(boolean isLocal) {
        if (isShowColumn ) {
            // When columns are shown, tabs must be set before show. A lone tab titled "NO" is the
            // placeholder for having no real tabs.
            if(tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")){
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
                listTopMargin = Util.toDip(45);
            }
        } else {
            // Without columns, one "NO" placeholder tab replaces any tabs that were set, so
            // exactly one list is built.
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        // Fewer than two tabs hides the bar and moves lists to 9 dp, overriding the 45 dp set
        // above.
        if(tabs.size() < 2){
            Util.setVisibility(tabLayout,View.GONE);
            listTopMargin = Util.toDip(9);
        }
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> newViews = new ArrayList<View>();
        // Lists that already exist are reused by index and tagged again; new ones get a new
        // adapter, the load listener and empty-state text. A reused list keeps the top margin it
        // was created with.
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            if (i >= views.size()) {
                listView = new ListViewLayout(getContext(), null, listTopMargin, 0);
                listView.setListLoadCall(mDataLoadListener);
                CommunityBBSListAdapter dl = new CommunityBBSListAdapter(mContext,sign,module_data,true);
                listView.setAdapter(dl);
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);

                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Pull-to-load is turned off for every list, new or reused.
            listView.setPullLoadEnable(false);
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        // Lists beyond the current tab count are left out of newViews.
        this.setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
        // The selection is posted 200 ms later, and it uses the index value current at that
        // moment.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mCompColumnBarBase.setCurrentIndex(index);
            }
        }, 200);
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        this.position = position;
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }

        // position is final and captured here; views is read when the load runs, 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }


    /**
     * Refreshes only the page at the recorded position.
     */
    public void refresh() {
        ((ListViewLayout) views.get(position)).onRefresh();
    }

    @Override
    public void reinit() {
    }

    @Override
    public void destory() {

    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }


    @Override
    public View getCurrentListViewLayout() {
        return views.get(position);
    }

    @Override
    public void setListAdapterType(int listPadding) {

    }

    @Override
    public boolean isNonLeftView() {
        // True only while the column bar is on its first tab.
        if (getCompColumnBarBase().getPosition() == 0) {
            return true;
        }
        return false;
    }
}
