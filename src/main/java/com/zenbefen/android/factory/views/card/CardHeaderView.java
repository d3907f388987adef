/*
 * Builds a bold 17 sp title on a light grey band; the title is the only holder field set, so
 * binding fills only the title and the row's tap.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A card's title row on a grey band.
 */
public class CardHeaderView extends BaseCardItemView {
    public CardHeaderView(Context context) {
        super(context);
    }

    public static CardHeaderView getInstance(Context context) {
        return new CardHeaderView(context);
    }

    @Override
    protected void buildViews(CardItemViewHolder holder) {
        setBackgroundColor(0xfff2f2f2);
        holder.title = addText(this, 17, 0xff222222);
        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
