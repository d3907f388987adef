package com.zenbefen.android.factory.views.card;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

/**
 * The views of a card row that its bean is bound to; a row leaves null what it does not have.
 */
public class CardItemViewHolder {
    public TextView title;
    public TextView brief;
    public ImageView pic;
    public SliderImageViewBase slider;
    public TextView more;
    public TextView change;
}
