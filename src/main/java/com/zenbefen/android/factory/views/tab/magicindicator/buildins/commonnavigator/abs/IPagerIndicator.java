package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * The mark under the titles (a View laid over the title row).
 */
public interface IPagerIndicator {
    /** Lies under the title at position, moved offset of the way towards the next one. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
