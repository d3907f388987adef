/*
 * A centred, single-line TextView title that shows selectedColor when selected and normalColor
 * when deselected, and ignores scroll fractions. Both colours are 0, which is fully transparent,
 * until they are set, so they should be set before the navigator selects a title.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title in the normal colour, in the selected colour while selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }

    /**
     * Empty here, so the colour changes only on select and deselect. ColorTransitionPagerTitleView
     * blends the colours in this method instead.
     */
    @Override
    public void onSelectFraction(float fraction) {
    }
}
