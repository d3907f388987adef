/*
 * Builds a horizontal row: a picture 112 dp wide and 84 dp tall, then a column holding the title
 * and brief, each limited to two lines. The base setData loads the picture at the width and height
 * of the layout params set here, so these sizes decide the size the image is loaded at.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.util.Util;

/**
 * The default card row: the picture on the left, the title and brief beside it.
 */
public class CardItemView2 extends BaseCardItemView {
    public CardItemView2(Context context) {
        super(context);
    }

    public static CardItemView2 getInstance(Context context) {
        return new CardItemView2(context);
    }

    @Override
    protected void buildViews(CardItemViewHolder holder) {
        setOrientation(HORIZONTAL);
        setPadding(Util.toDip(12), Util.toDip(8), 0, Util.toDip(8));
        holder.pic = new HogeImageView(getContext(), null);
        // The grey background shows wherever the picture draws nothing.
        holder.pic.setBackgroundColor(0xffdddddd);
        addView(holder.pic, new LayoutParams(Util.toDip(112), Util.toDip(84)));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the text column take whatever width the picture leaves in the
        // row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        holder.title = addText(texts, 16, 0xff333333);
        holder.title.setMaxLines(2);
        holder.brief = addText(texts, 13, 0xff999999);
        holder.brief.setMaxLines(2);
    }
}
