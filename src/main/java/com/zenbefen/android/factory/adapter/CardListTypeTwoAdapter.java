/*
 * Feeds a card list whose rows are built by kind: title rows, change/more footer rows, and content
 * rows whose view class is picked by reflection from the item's cssid. getItemViewType and
 * getViewByCssid make their choices in the same order, so a recycled view always matches its item.
 * getView records each row's slider view by position. appendData destroys every recorded slider
 * and clears the reported-ad map before passing the new data to the base class, so both hold state
 * only for the current binding cycle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStlyeTwoView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardListTypeTwoAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;

    /**
     * Maps each position to the slider of the row last bound there; a value may be null when that
     * row has no slider.
     */
    private SparseArray<SliderImageViewBase> slideImageViews = new SparseArray<SliderImageViewBase>();
    /**
     * Handed out by getAdReportedMap and emptied on every appendData.
     */
    private HashMap<String, CustomAdBean> adReportedMap = new HashMap<>();//已上报过的广告
    private boolean cardTitleStyle;

    public CardListTypeTwoAdapter(Context cxt, Map<String, String> module_data) {
        super();
        mContext = cxt;
        this.module_data = module_data;
        // "1" is used when the attribute is missing; the result chooses which of the two header
        // view classes title rows get.
        cardTitleStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/cardTitleStyle","1"));
    }

    public SparseArray<SliderImageViewBase> getSlideImageViews() {
        return slideImageViews;
    }

    @Override
    public void appendData(ArrayList data) {
        // Null data leaves the sliders and the ad map untouched.
        if (data == null) {
            return;
        }
        // The sliders are destroyed before the new data goes in, because rows will be bound again
        // and may change positions.
        int j = slideImageViews.size();
        for (int i = 0; i < j; i++) {
            SliderImageViewBase view = slideImageViews.valueAt(i);
            if (view != null) {
                view.destoryView();
            }
        }
        slideImageViews.clear();
        adReportedMap.clear();

        super.appendData(data);
    }

    @Override
    public int getItemViewType(int position) {
        CardItemBean itemBean = (CardItemBean) items.get(position);
        String cssid = itemBean.getCssid();
        // Types follow the order in which getViewByCssid picks the views: a title item is 0
        // whatever its cssid, a change or more item 1, and any other item its cssid.
        if (ConvertUtils.toBoolean(itemBean.getIs_title())) {// 头部背景
            return 0;
        } else if (ConvertUtils.toBoolean(itemBean.getShowChange()) || ConvertUtils.toBoolean(itemBean.getShowMore())) {
            return 1;
        }
        // An empty cssid maps to 2. A non-numeric cssid also becomes 2 through the toInt default.
        if (TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("tuji", cssid)) {// style为tuji时，走样式4
                cssid = "4";
            } else {
                cssid = "2";
            }
        }
        // A cssid below 2, or beyond the types this count allows, has no view of its own:
        // CardItemView2, type 2.
        int type = ConvertUtils.toInt(cssid, 2);
        // Examples: cssid "17" gives 17; "60" is not below 50 and gives 2; "1" also gives 2.
        return type > 1 && type < getViewTypeCount() ? type : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 50, so each cssid from 2 to 49 has its own recycling bucket.
        return 50;
    }

    public HashMap<String,CustomAdBean> getAdReportedMap(){
        return adReportedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemBean itemBean = (CardItemBean) items.get(position);
        // A given convertView comes from the same type bucket, so casting it and reusing its
        // holder fits this item.
        BaseCardItemView itemView = (BaseCardItemView) convertView;
        CardItemViewHolder holder;
        if (itemView == null) {
            holder = new CardItemViewHolder();
            itemView = getViewByCssid(itemBean);
            // Set-up runs once per new view, with the database handle from Util.getFinalDb.
            itemView.initView(position, this, holder, itemView , Util.getFinalDb());
            itemView.setModuleDate(module_data);
            itemView.setTag(holder);
        } else {
            holder = (CardItemViewHolder) itemView.getTag();
        }
        try {
            // A recycled CardItemView17 has its old slider destroyed before it is bound to new
            // data.
            if ((itemView instanceof CardItemView17) && itemView.getSlideImageView() != null) {
                itemView.getSlideImageView().destoryView();
            }
            itemView.setData(holder, itemBean);
            // Replaces the slider recorded for this position. Any exception from binding is
            // caught, and the view is returned either way.
            slideImageViews.put(position, itemView.getSlideImageView());
        } catch (Exception e) {
        }
        return itemView;
    }

    public BaseCardItemView getViewByCssid(CardItemBean bean) {
        BaseCardItemView itemView = null;
        if (ConvertUtils.toBoolean(bean.getIs_title())) {
            if(cardTitleStyle){
                itemView = CardHeaderStlyeTwoView.getInstance(mContext);
            }else{
                itemView = CardHeaderView.getInstance(mContext);
            }
        } else if (ConvertUtils.toBoolean(bean.getShowChange()) || ConvertUtils.toBoolean(bean.getShowMore())) {
            itemView = CardBottomItemView.getInstance(mContext);
        } else {
            String cssid = bean.getCssid();
            if (!TextUtils.isEmpty(cssid)) {
                // The class name is "CardItemView" followed by the cssid, so "17" gives
                // CardItemView17, which is built through its getInstance(Context).
                itemView = (BaseCardItemView) ReflectUtil.invokeByConstructor(
                        "com.zenbefen.android.factory.views.card.CardItemView" + cssid,
                        new Class[]{Context.class},
                        new Object[]{mContext},
                        "getInstance",
                        new Class[]{Context.class},
                        new Object[]{mContext}
                );
            }
            // A null result, or an empty cssid, falls back to CardItemView2, which matches type 2
            // in getItemViewType.
            if (itemView == null) {
                itemView = CardItemView2.getInstance(mContext);
            }
        }
        return itemView;
    }
}
