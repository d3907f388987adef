/*
 * Builds a horizontal row of two equal-width centred labels, "change" first and then "more". Each
 * bind sets the "more" text from module_data and shows each label only when the bean's flag
 * converts to true. The base setData runs first; this row leaves the title, brief, picture and
 * slider null, so binding those is skipped and only the row's tap is set.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.constants.CardModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;

/**
 * A card's bottom row: "more" (its text from the module's cardListMoreString) and "change",
 * each shown when the bean asks for it.
 */
public class CardBottomItemView extends BaseCardItemView {
    public CardBottomItemView(Context context) {
        super(context);
    }

    public static CardBottomItemView getInstance(Context context) {
        return new CardBottomItemView(context);
    }

    @Override
    protected void buildViews(CardItemViewHolder holder) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Both labels take addText's padding and colour; their layout params are replaced in the
        // loop below.
        holder.change = addText(this, 14, 0xff666666);
        holder.change.setText(R.string.card_change);
        holder.more = addText(this, 14, 0xff666666);
        for (TextView text : new TextView[]{holder.change, holder.more}) {
            text.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 each splits the row evenly between the two labels; when one is
            // GONE, the other takes the whole width.
            text.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // module_data is set through setModuleDate and read on every bind, so a changed module
        // shows on the next bind; the card_more string is passed along with the key.
        holder.more.setText(ConfigureUtils.getMultiValue(module_data, CardModuleData.cardListMoreString,
                getContext().getString(R.string.card_more)));
        // The "more" label shows only when the bean's flag converts to true; with any other value
        // it is GONE.
        holder.more.setVisibility(ConvertUtils.toBoolean(bean.getShowMore()) ? View.VISIBLE : View.GONE);
        holder.change.setVisibility(ConvertUtils.toBoolean(bean.getShowChange()) ? View.VISIBLE : View.GONE);
    }
}
