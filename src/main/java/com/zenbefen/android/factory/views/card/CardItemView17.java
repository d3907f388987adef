/*
 * Builds a title over a slider that spans the width at 180 dp tall. Binding hands the bean's
 * pictures to the slider and its title to the text, and getSlideImageView then returns this
 * slider.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

/**
 * A card row of pictures that move on by themselves, under the row's title.
 */
public class CardItemView17 extends BaseCardItemView {
    public CardItemView17(Context context) {
        super(context);
    }

    public static CardItemView17 getInstance(Context context) {
        return new CardItemView17(context);
    }

    @Override
    protected void buildViews(CardItemViewHolder holder) {
        holder.title = addText(this, 16, 0xff333333);
        holder.slider = new SliderImageViewBase(getContext());
        // The height is fixed in dp, so it does not depend on the size of the pictures.
        addView(holder.slider, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(180)));
    }
}
