/*
 * Builds a swipeable pager of list fragments, one per column tag, with a column bar above it. The
 * owner calls setTabs and then show(); show() turns each TagBean into a fragment, hands the list
 * to the pager and the bar, and selects a tab. Fragments are cached by tag id in fragments_map, so
 * later show() calls reuse them. getFragment turns a tag's link into a Bundle and resolves a
 * fragment through three fallbacks. openColumnSort toggles the sort panel using the current tags,
 * net_list and the index kept by onPageSelected.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class ModListContainerStyle1DataList extends FragmentStatePagerView {

    private List<Fragment> fragments;
    private ArrayList<TabData> tabs;
    private FragmentManager fm;
    private FinalDb fdb;
    public int index;
    private TabSortBaseView.ITabSort listener;
    /**
     * Starts as an empty list, so the sort panel has a list to use even if setNetList was never
     * called.
     */
    private List<TagBean> net_list = new ArrayList<>();
    private List<TagBean> tagBeans;
    private String columnDefaultLink;
    /**
     * Outlives each show() call, so a tag keeps the same fragment across rebuilds. Tags with the
     * same id share one fragment.
     */
    private HashMap<String, Fragment> fragments_map;
    /**
     * Read only by show(true), and only while index is 0.
     */
    private int dynamicChangeIndex;
    private ColumnStyleEnum columnStyleEnum;
    /**
     * Stays 0 for modules that ConfigureUtils.isMoreModule accepts. It is passed to every fragment
     * as BottomHeight.
     */
    private int menuHight;

    public ModListContainerStyle1DataList(final Context context, Map<String, String> module_data, HogeActionBar actionBar,
                                          FragmentManager fm, FinalDb fdb, ColumnStyleEnum columnStyleEnum) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.fm = fm;
        this.fdb = fdb;
        this.columnStyleEnum = columnStyleEnum;
        tagBeans = new ArrayList<>();
        String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        if (!ConfigureUtils.isMoreModule(sign)) {
            // menuActualHeight wins; if it is missing, menuHeight is used, and 0 if both are
            // missing.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        columnDefaultLink = ConfigureUtils.getMultiValue(module_data, "attrs/columnDefaultLink", "");
        fragments_map = new HashMap<>();
        initColumnStyle();
    }

    /**
     * 初始化栏目的样式
     */
    private void initColumnStyle(){
        switch (columnStyleEnum){
            case StyleInActionBar:
                Util.setVisibility(actionBar, View.GONE);
                // Pads the top by 45 minus the bar and line height before toDip; for example,
                // columnHeight 40 and line height 1 give toDip(4).
                setPadding(0, Util.toDip(45 - (columnHeight + columnBottomLineHeight)), 0, 0);
                break;
        }
    }

    /**
     * 拖动修改首页以后 的时候需要切换到数字页
     *
     * @param dynamicChangeIndex
     */
    public void setDynamicChangeTabIndex(int dynamicChangeIndex) {
        this.dynamicChangeIndex = dynamicChangeIndex;
    }

    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    public void show(boolean show) {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        fragments = new ArrayList<>();
        tagBeans.clear();
        // With no tabs, one uncached fragment is built from columnDefaultLink, and tagBeans stays
        // empty.
        if (tabs.size() == 0) {
            TagBean tagBean = new TagBean();
            tagBean.setLinkUrl(columnDefaultLink);
            fragments.add(getFragment(tagBean));
        } else {
            int l = tabs.size();
            for (int i = 0; i < l; i++) {
                // Tabs whose tag is not a TagBean are skipped, so there can be fewer fragments
                // than tabs.
                if (tabs.get(i).getTag() instanceof TagBean) {
                    TagBean tagBean = (TagBean) tabs.get(i).getTag();
                    tagBeans.add(tagBean);
                    Fragment fragment = fragments_map.get(tagBean.getId());
                    if (fragment == null) {
                        fragment = getFragment(tagBean);
                        fragments_map.put(tagBean.getId(), fragment);
                    }
                    // A null fragment is not paged. It is stored as null, so the next show() looks
                    // it up again.
                    if (fragment != null) {
                        fragments.add(fragment);
                    }

                }
            }
        }
        setViews(fragments, fm);
        mCompColumnBarBase = mCompColumnBarBase.setTagsList(tabs);
        mCompColumnBarBase.showColunmBar();

        if (show) {
            // Index 0 yields to dynamicChangeIndex: index 0 with dynamic 3 opens tab 3, while
            // index 2 opens tab 2.
            mCompColumnBarBase.setCurrentIndex(index == 0 ? dynamicChangeIndex : index);
        }
        if (!show) {
            mCompColumnBarBase.setCurrentSelect(true);
        }
        if (isShowColumn){
            // Moves the pager content below the column bar.
            viewPager.setPadding(0, Util.toDip(columnHeight + columnBottomLineHeight), 0, 0);
        }
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setTabListener(TabSortBaseView.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    protected void openColumnSort() {
        // Acts as a toggle: a visible panel is hidden, and a hidden one is filled with the current
        // and network tags, then shown.
        if (tabSortLayout.getVisibility() == View.VISIBLE) {
            mTabSortBase.setTabSortVisibility(false, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        } else {
            mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            mTabSortBase.setTabSortVisibility(true, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps index in step with the pager, so the sort panel and later show(true) calls use the
        // page now on screen.
        this.index = position;
    }


    /**
     * Tries the tag's own link first, then columnDefaultLink, then ModMixListStyle2Fragment
     * created by reflection. The last one gets the default-link bundle, but the tag's link decides
     * the outlink flag.
     */
    private Fragment getFragment(TagBean tagBean) {
        String linkUrl = tagBean.getLinkUrl();
        Bundle bundle = getBundle(tagBean);
        Fragment fragment = ConfigureUtils.getFragment(bundle);
        if (fragment == null) {
            bundle = getBundle(columnDefaultLink);
            fragment = ConfigureUtils.getFragment(bundle);
        }

        if (fragment == null) {
            bundle.putString("HIDE_ACTIONBAR", "1");
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http")) {//外链
                bundle.putString("mxu_params", "mxu_outlink");
            }
            fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "ModMixListStyle2Fragment");
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    private Bundle getBundle(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = columnDefaultLink;
        }
        // An empty link falls back to the default link before the prefix is stripped.
        if (linkUrl.startsWith("mxuinner://")) {
            linkUrl = linkUrl.replace("mxuinner://", "");
        }
        Bundle bundle = new Bundle();
        String sign = linkUrl;
        // Only the text between the first and second "?" becomes params.
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("?")) {
            String[] array = linkUrl.split("\\?");
            if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                String params = array[1];
                if (!params.startsWith("&")) {
                    params = "&" + params;
                }
                if (params.contains("search=")) {
                    Pattern p = Pattern.compile("search=(.*?)&");
                    // A trailing "&" is appended so the lazy group can also match a search value
                    // that ends the string.
                    Matcher m = p.matcher(params + "&");
                    if (m.find() && !TextUtils.isEmpty(m.group(1))) {
                        bundle.putString("searchSign", m.group(1));
                        params = params.replace("search=" + m.group(1), "");
                    }
                }
                bundle.putString("mxu_params", params);
            }
            // The part before "?" is the sign even when there are no params.
            sign = array[0];
        }
        bundle.putString("sign", sign);
        bundle.putString("HIDE_ACTIONBAR", "1");
        bundle.putInt("BottomHeight", Util.toDip(menuHight));
        bundle.putInt("isFromListContainer", 1);
        return bundle;
    }

    private Bundle getBundle(TagBean bean) {
        Bundle bundle = getBundle(bean.getLinkUrl());
        // Example: id 12 and name "Local" give "fid=12&name=Local".
        if ("1".equals(bean.getHaveSecondColumn())) {
            bundle.putString("SecondColumnParams", "fid=" + bean.getId() + "&name=" + bean.getName());
        }
        return bundle;
    }

}
