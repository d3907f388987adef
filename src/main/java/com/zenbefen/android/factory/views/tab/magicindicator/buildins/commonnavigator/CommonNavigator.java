/*
 * Lays out one view per adapter title in a LinearLayout inside a FrameLayout, stacks the adapter's
 * indicator over the titles, and keeps both in step with a ViewPager through the page-change
 * callbacks. The padding, margin, right-padding and adjust-mode setters only store values that
 * build reads. They must therefore be called before setAdapter, or be followed by
 * notifyDataSetChanged(true). currentPosition survives a rebuild, clamped to the new title count.
 * Scrolling moves the indicator, blends each title's selection fraction and scrolls the row so the
 * title being shown stays centred.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A horizontally scrolling row of the adapter's titles with its indicator laid over them,
 * following the pager it is given the events of. In adjust mode the titles share the width.
 */
public class CommonNavigator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int rightPadding, itemPaddingH, itemPaddingV, itemMarginH, itemMarginV;
    private int currentPosition;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the content to at least this view's width, which lets adjust
        // mode's weighted titles share that width.
        setFillViewport(true);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setTabItemPadding(int horizontal, int vertical) {
        itemPaddingH = horizontal;
        itemPaddingV = vertical;
    }

    public void setTabItemMargin(int horizontal, int vertical) {
        itemMarginH = horizontal;
        itemMarginV = vertical;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /** Builds the titles anew from the adapter when the columns changed. */
    public void notifyDataSetChanged(boolean hasChange) {
        if (hasChange) {
            build();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void build() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setPadding(0, 0, rightPadding, 0);
        int count = adapter.getCount();
        // Clamps the kept position into 0..count-1. For example, position 5 with 3 titles becomes
        // 2. With no titles, count-1 is -1 and Math.max turns the result into 0.
        currentPosition = Math.max(0, Math.min(currentPosition, count - 1));
        for (int i = 0; i < count; i++) {
            View view = (View) adapter.getTitleView(getContext(), i);
            view.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
            // In adjust mode each title gets zero width and weight 1, so all titles split the
            // width equally. Otherwise each title wraps its content. In both modes the titles fill
            // the height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
            LinearLayout.LayoutParams lp = adjustMode ? new LinearLayout.LayoutParams(0, -1, 1f) : new LinearLayout.LayoutParams(-2, -1);
            lp.setMargins(itemMarginH, itemMarginV, itemMarginH, itemMarginV);
            titleContainer.addView(view, lp);
        }
        // Selection is applied before the indicator is created. This order works because
        // onPageSelected touches only the titles.
        onPageSelected(currentPosition);
        content.addView(titleContainer, new FrameLayout.LayoutParams(-1, -1));
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, new FrameLayout.LayoutParams(-1, -1));
        // Places the indicator under the current title at once, without waiting for a scroll
        // event.
        indicator.onPageScrolled(titleContainer, currentPosition, 0);
        addView(content, new LayoutParams(-2, -1));
    }

    private IPagerTitleView title(int i) {
        return (IPagerTitleView) titleContainer.getChildAt(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // A position past the last title is ignored, so neither the indicator nor the row scroll
        // reacts to it.
        if (position >= count) {
            return;
        }
        indicator.onPageScrolled(titleContainer, position, positionOffset);
        for (int i = 0; i < count; i++) {
            // The current title gets 1 - offset, the next title gets offset, and all others get 0.
            // For example, at offset 0.25 from page 1, title 1 gets 0.75 and title 2 gets 0.25.
            title(i).onSelectFraction(i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
        }
        // Keeps the title of the page being shown in the middle of the row.
        View from = titleContainer.getChildAt(position);
        // On the last title, to falls back to the same view, so the centre stays on that title.
        View to = titleContainer.getChildAt(Math.min(position + 1, count - 1));
        float center = (from.getLeft() + from.getRight()) / 2f
                + ((to.getLeft() + to.getRight()) / 2f - (from.getLeft() + from.getRight()) / 2f) * positionOffset;
        // Subtracting half the visible width puts the interpolated centre in the middle of the
        // view. For example, centres 100 and 300 at offset 0.5 give 200, which in a 300-wide view
        // scrolls to 50.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored so a later build keeps it. Only the titles change here; the
        // indicator moves through onPageScrolled.
        currentPosition = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            if (i == position) {
                title(i).onSelected();
            } else {
                title(i).onDeselected();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
