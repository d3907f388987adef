package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of the navigator (a View): told when it is selected, and how near to selected it is
 * while the pager scrolls.
 */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();

    /** 1 when this title's page fills the pager, 0 when it is out of sight. */
    void onSelectFraction(float fraction);
}
