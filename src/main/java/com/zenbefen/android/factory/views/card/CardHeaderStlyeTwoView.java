/*
 * Builds a title row: a bar 4 dp wide and 18 dp tall, coloured from the config_map entry
 * attrs/colorScheme, followed by a 17 sp title. Only the title is set in the holder, so the base
 * setData binds just the title and the row's tap.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * A card's title row in the second style: a bar in the app's colour before the title.
 */
public class CardHeaderStlyeTwoView extends BaseCardItemView {
    public CardHeaderStlyeTwoView(Context context) {
        super(context);
    }

    public static CardHeaderStlyeTwoView getInstance(Context context) {
        return new CardHeaderStlyeTwoView(context);
    }

    @Override
    protected void buildViews(CardItemViewHolder holder) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // There is no right padding; addText's own 12 dp side padding spaces the title from the
        // bar.
        setPadding(Util.toDip(12), Util.toDip(4), 0, Util.toDip(4));
        View bar = new View(getContext());
        // The colour is read once, when the views are built, so a later change in config_map shows
        // only on rows built after it.
        bar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#d81e06"));
        addView(bar, new LayoutParams(Util.toDip(4), Util.toDip(18)));
        holder.title = addText(this, 17, 0xff222222);
    }
}
