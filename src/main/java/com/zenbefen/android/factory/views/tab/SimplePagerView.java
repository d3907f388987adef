/*
 * Shows a list of views as pager pages: setViews stores the list and builds the adapter on the
 * first call only, and since the adapter reads the list live, later calls just swap the list and
 * notify.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * A tab pager whose pages are views.
 */
public class SimplePagerView extends TabPagerView {
    protected List<View> views;
    private PagerAdapter adapter;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, tagPagerLayoutId, module_data, actionBar);
    }

    public void setViews(List<View> views) {
        this.views = views;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Every callback reads SimplePagerView.this.views at call time, so each one sees the
        // latest list passed to setViews.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = SimplePagerView.this.views.get(position);
                // A view can have only one parent, and addView throws for a view that already has
                // one, so a page view still attached elsewhere is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every attached page,
            // so a new list or order takes effect; each setViews after the first rebuilds all of
            // them.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
    }
}
