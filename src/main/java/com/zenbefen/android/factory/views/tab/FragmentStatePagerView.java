package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab pager whose pages are fragments. A fragment keeps its page when it is handed over again in
 * another place, so new orders of the same pages move them. With the module's
 * attrs/CompColumnBar/openColumnSort at 1 the sort button at the bar's right end shows, which
 * opens and closes the column sort panel (openColumnSort).
 */
public abstract class FragmentStatePagerView extends TabPagerView {
    protected View tab_right_sort;
    protected ViewGroup tabSortLayout;
    protected View tab_sort_top_layout;
    protected TabSortBaseView mTabSortBase;
    private boolean sortEnabled;
    private List<Fragment> fragments = new ArrayList<>();
    private PagerAdapter adapter;

    public FragmentStatePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, tagPagerLayoutId, module_data, actionBar);
        tab_right_sort = findViewById(R.id.tab_right_sort);
        tabSortLayout = findViewById(R.id.tab_sort_layout);
        tab_sort_top_layout = findViewById(R.id.tab_sort_top_layout);
        tab_right_sort.getLayoutParams().height = Util.toDip(columnHeight);
        tab_sort_top_layout.getLayoutParams().height = Util.toDip(columnHeight);
        mTabSortBase = new TabSortBaseView(context);
        tabSortLayout.addView(mTabSortBase);
        sortEnabled = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1;
        if (sortEnabled) {
            // The tabs share the width left of the sort button.
            mCompColumnBarBase.setExtraWidthPixels(Util.toDip(45));
        }
        tab_right_sort.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openColumnSort();
            }
        });
        enableTabBar(isShowColumn);
    }

    /** Opens the sort panel, or closes it when it is open. */
    protected abstract void openColumnSort();

    @Override
    public void enableTabBar(boolean enable) {
        super.enableTabBar(enable);
        Util.setVisibility(tab_right_sort, enable && sortEnabled ? VISIBLE : GONE);
    }

    /** The pages, in order; fm is the manager the fragments are added to. */
    public void setViews(List<Fragment> fragments, FragmentManager fm) {
        this.fragments = fragments;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return FragmentStatePagerView.this.fragments.get(position);
            }

            @Override
            public int getCount() {
                return FragmentStatePagerView.this.fragments.size();
            }

            @Override
            public long getItemId(int position) {
                return System.identityHashCode(getItem(position));
            }

            @Override
            public int getItemPosition(Object object) {
                int position = FragmentStatePagerView.this.fragments.indexOf(object);
                return position < 0 ? POSITION_NONE : position;
            }
        };
        viewPager.setAdapter(adapter);
    }
}
