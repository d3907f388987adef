package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A row of the card list: initView builds its views into the holder once, setData binds a bean
 * to them (title, brief, picture, child pictures). Tapping the row opens the bean's link.
 */
public abstract class BaseCardItemView extends LinearLayout {
    protected Map<String, String> module_data;
    private CardItemViewHolder holder;

    public BaseCardItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Builds the row's views into holder; these rows need neither the adapter nor the database. */
    public void initView(int position, BaseAdapter adapter, CardItemViewHolder holder, BaseCardItemView view, FinalDb fdb) {
        this.holder = holder;
        buildViews(holder);
    }

    protected abstract void buildViews(CardItemViewHolder holder);

    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        setText(holder.title, bean.getTitle());
        setText(holder.brief, bean.getBrief());
        if (holder.pic != null) {
            ImageLoaderUtil.loadingImg(getContext(), bean.getPic(), holder.pic,
                    holder.pic.getLayoutParams().width, holder.pic.getLayoutParams().height);
        }
        if (holder.slider != null) {
            holder.slider.setData(bean.getPics());
        }
        setOnClickListener(TextUtils.isEmpty(bean.getOutlink()) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(getContext(), "", bean.getOutlink(), bean.getTitle(), null);
            }
        });
    }

    /** The row's picture slider, null when it has none. */
    public SliderImageViewBase getSlideImageView() {
        return holder == null ? null : holder.slider;
    }

    /** A text view with padding, added to this row; its size in sp. */
    protected TextView addText(LinearLayout parent, int size, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(size);
        text.setTextColor(color);
        text.setPadding(Util.toDip(12), Util.toDip(6), Util.toDip(12), Util.toDip(6));
        parent.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
