/*
 * Builds a ViewPager and its column bar from an inflated layout, both set up in init. The bar
 * (CompColumnBarStyle1) gets a reference to this view through setTagPagerView, and this view
 * registers itself as the pager's page change listener, forwarding scroll offset, selection and
 * scroll state to the bar. enableTabBar records isShowColumn and toggles the bar's container;
 * subclasses add their pages through viewPager.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.comp.CompColumnBarStyle1;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.Map;

/**
 * A ViewPager with the column bar that it creates (CompColumnBarStyle1) lying over its top, the
 * two wired both ways: a picked tab moves the pager, a swiped pager moves the bar.
 */
public class TabPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected ViewPager viewPager;
    protected RelativeLayout tabLayout;
    protected CompColumnBarBase mCompColumnBarBase;
    /** Column bar height and the line under it, in dp. */
    protected int columnHeight;
    protected int columnBottomLineHeight;
    protected boolean isShowColumn;
    /** Where the pages' lists begin, in px. */
    protected int listTopMargin;
    protected Handler handler = new Handler(Looper.getMainLooper());

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML path has no layout id or module data, so init falls back to
        // default_tag_pager_layout with null module_data and actionBar.
        init(context, 0, null, null);
    }

    public TabPagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        init(context, tagPagerLayoutId, module_data, actionBar);
    }

    private void init(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // Inflating with attachToRoot true makes the layout's views children of this, which the
        // findViewById calls below need.
        LayoutInflater.from(context).inflate(tagPagerLayoutId == 0 ? R.layout.default_tag_pager_layout : tagPagerLayoutId, this, true);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 1);
        // columnHeight is in dp; Util.toDip converts it before it becomes the container's pixel
        // height.
        tabLayout.getLayoutParams().height = Util.toDip(columnHeight);
        mCompColumnBarBase = CompColumnBarStyle1.getInstance(context);
        // The bar gets the module data and action bar before it is added, plus a reference to this
        // view so tab picks can reach the pager.
        mCompColumnBarBase.setModule_data(module_data).setActionBar(actionBar).setTagPagerView(this);
        tabLayout.addView(mCompColumnBarBase, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here on the pager's events reach the three callbacks below, which pass each one on
        // to the bar.
        viewPager.setOnPageChangeListener(this);
        // The bar is shown only when the openColumn value read here equals "1".
        enableTabBar("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1")));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /** Shows or hides the column bar. */
    public void enableTabBar(boolean enable) {
        isShowColumn = enable;
        Util.setVisibility(tabLayout, enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the page index and the fraction scrolled toward the next page, from 0 up to but
        // not including 1.
        mCompColumnBarBase.move(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.updatePosition(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mCompColumnBarBase.onPageScrollStateChanged(state);
    }
}
