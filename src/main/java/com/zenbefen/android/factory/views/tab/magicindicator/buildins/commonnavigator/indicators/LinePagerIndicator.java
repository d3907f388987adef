/*
 * Draws a line along its bottom edge that spans the text area of the current title, slides toward
 * the next title with the pager offset, and takes the colour of whichever title is nearer.
 * onPageScrolled only stores the titles, position and offset and asks for a redraw. onDraw reads
 * the titles' current bounds each time, so the line follows layout changes.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line at the bottom under the text of the selected title, in that title's text colour, sliding
 * with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onPageScrolled, or when position lies past the titles, nothing is
        // drawn.
        if (titles == null || position >= titles.getChildCount()) {
            return;
        }
        View from = titles.getChildAt(position);
        View to = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        // Each edge is interpolated inside the titles' padding. For example, a left edge of 10 on
        // the current title and 110 on the next one gives 40 at offset 0.3.
        float left = from.getLeft() + from.getPaddingLeft() + (to.getLeft() + to.getPaddingLeft() - from.getLeft() - from.getPaddingLeft()) * offset;
        float right = from.getRight() - from.getPaddingRight() + (to.getRight() - to.getPaddingRight() - from.getRight() + from.getPaddingRight()) * offset;
        // The colour switches at the halfway point: below 0.5 it takes the current title's text
        // colour, from 0.5 on the next title's. A title that is not a TextView leaves the paint's
        // last colour.
        View near = offset < 0.5f ? from : to;
        if (near instanceof TextView) {
            paint.setColor(((TextView) near).getCurrentTextColor());
        }
        canvas.drawRect(left, getHeight() - Util.dip2px(2), right, getHeight(), paint);
    }
}
