/*
 * Hosts a CommonNavigator as its only child and, through bind, sits between a ViewPager and the
 * caller's page listener. Each pager event goes to the navigator first and then to the listener.
 * setNavigator must run before bind, because bind forwards to the navigator and also selects the
 * pager's current page on it at once.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds the navigator view and lets it follow a pager.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Clearing the old children first means a second setNavigator call replaces the navigator
        // instead of stacking another one.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Becomes the pager's one page listener: the navigator follows the pager and the given
     * listener still receives every event.
     */
    public void bind(ViewPager pager, final ViewPager.OnPageChangeListener listener) {
        // setOnPageChangeListener replaces whatever single listener the pager held, so any other
        // listener must be passed in here to keep receiving events. A null listener would throw on
        // the first event.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                navigator.onPageSelected(position);
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                navigator.onPageScrollStateChanged(state);
                listener.onPageScrollStateChanged(state);
            }
        });
        // Puts the titles in step with the pager's current page right away, because the pager
        // sends no onPageSelected until the page changes.
        navigator.onPageSelected(pager.getCurrentItem());
    }
}
