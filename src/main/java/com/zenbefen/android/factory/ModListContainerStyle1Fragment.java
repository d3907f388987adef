/*
 * Hosts ModListContainerStyle1DataList and loads its column tags. getContentView reads the column
 * style, builds the data view, pads the bottom for the menu, shows progress and starts loading.
 * initLocalNavigator asks NewsLocationTabUtil for an optional local tag, and then initNavigator
 * fetches columns from "column_url". It adds the local tag, keeps an unsorted copy as net_list,
 * sorts the list with ColumnSortUtil and passes it to setTagsToView. The sort panel's callback
 * reorders the tabs in place and jumps to the chosen page. A failure shows the failure layout, and
 * clicking it reruns the whole load.
 */
package com.zenbefen.android.factory;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import java.util.ArrayList;

public class ModListContainerStyle1Fragment extends BaseSimpleFragment {
    private ModListContainerStyle1DataList dataView;
    /**
     * -1 means no pending tab. The sort callback sets it, and setTagsToView applies it once and
     * resets it.
     */
    private int currentIndex = -1;
    private IColumnSortUtil sortUtil;
    private String subscribeSign;
    private ColumnStyleEnum columnStyleEnum;
    private boolean canReadNews = true;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // Must run before the data view is built, because the constructor reads columnStyleEnum.
        initModuleData();
        dataView = new ModListContainerStyle1DataList(mActivity, module_data, actionBar, getChildFragmentManager(), fdb, columnStyleEnum);
        dataView.setTabListener(listener);
        // The inherited index becomes the tab to open when the data view's own index is 0.
        dataView.setDynamicChangeTabIndex(index);
        ((ViewGroup) mContentView).addView(dataView);

        int menuHight = 0;
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // Uses the same menu height rule as the data view, so the content stops above the bottom
        // menu.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));
        sortUtil = new ColumnSortUtil(fdb, sign);
        setlistener();
        // Progress stays visible until setTagsToView or error() replaces it.
        showProgressView(false, dataView);
        initLocalNavigator();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            default:
                break;
        }
    }

    /**
     * Receives the reordered tags and the chosen position from the sort panel.
     */
    TabSortBaseView.ITabSort listener = new TabSortBaseView.ITabSort() {

        @Override
        public void callBack(final ArrayList<TagBean> tag_list, final int index) {
            currentIndex = index;
            if (tag_list != null && !tag_list.isEmpty()) {
                // Passes show=false, so show() calls setCurrentSelect instead of setting an index;
                // the delayed setCurrentItem below picks the page.
                setTagsToView(tag_list, false);
            }
            TagBean tagBean = tag_list.get(index);


            // Posts a refresh event keyed by the chosen tag's link URL.
            EventUtil.getInstance().post(tagBean.getLinkUrl(), "mxucontainer_refresh", null);

            // Runs 50 ms later on the handler, after show() has swapped in the new fragment list.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("zl", " TabSortBaseView ListContainerStyle1 ");
                    dataView.getViewPager().setCurrentItem(index, true);
                }
            }, 50);

        }
    };

    private void setlistener() {
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Retries the full chain, starting again with the local tag lookup.
                initLocalNavigator();
            }
        });
    }

    private void initModuleData() {
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        columnStyleEnum = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiNum(module_data, "attrs/columnStyle2", 0));
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }


    private void initLocalNavigator() {

        // The navigator request starts only after the local tag lookup calls doNext; localTag may
        // be null.
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });

    }

    protected final int READNEWS_COLUMN = 6;
    protected final int DOWNLOAD_COLUMN = 7;

    private void initNavigator(final TagBean localTag) {
        // With no column bar, nothing is requested and the progress view stays up.
        if (dataView.getCompColumnBarBase() != null) {
            dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBase.IColumnNavigatorListener() {
                @Override
                public void success(NavBean mNavBean, String response) {
                    ArrayList<TagBean> tag_list = new ArrayList<>();
                    ArrayList<TagBean> net_list;
                    if (mNavBean == null) {
                        // The response is parsed twice, so sorting tag_list does not change
                        // net_list. The local tag is cloned for the same reason.
                        tag_list = JsonUtil.getTagBeanList(response);
                        net_list = JsonUtil.getTagBeanList(response);
                    } else {
                        tag_list = JsonUtil.convertNavList2TagList(mNavBean);
                        net_list = JsonUtil.convertNavList2TagList(mNavBean);
                    }
                    if (localTag != null) {
                        tag_list.add(localTag);
                        net_list.add(localTag.clone());
                    }
                    dataView.setNetList(net_list);
                    // Applies the module's openColumnSort setting and the global subscribeSign to
                    // the order of the tabs.
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0), null, subscribeSign);
                    setTagsToView(tag_list, true);
                }

                // A failure shows the failure layout; its click retries.
                @Override
                public void error() {
                    showLoadingFailureContainer(false, dataView);
                }
            });

        }
    }

    /**
     * An empty or null list becomes one default tag built from the module's name and column_id.
     * For that tag, or for any single tag, the tab bar is turned off and openColumn is written
     * back as "0".
     */
    private void setTagsToView(ArrayList<TagBean> tag_list, boolean show) {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        if (tag_list.size() == 0) {
            TagBean def = new TagBean();
            def.setName(module_data.get("name"));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
            tag_list.add(def);
        }
        ArrayList<TabData> datas = new ArrayList<>();
        for (int i = 0; i < tag_list.size(); i++) {
            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }

        if (tag_list.size() == 1) {
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
        }
        dataView.setTabs(datas);
        // A pending index from the sort callback is used once, then cleared.
        if (currentIndex != -1) {
            dataView.setIndex(currentIndex);
            currentIndex = -1;
        }
        dataView.show(show);
        showContentView(false, dataView);
        dynamicChangeTab();
    }


}
