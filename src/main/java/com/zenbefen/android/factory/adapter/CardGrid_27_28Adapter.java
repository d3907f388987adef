/*
 * Shows a list of CardPicBean items as grid cells, each with a rounded image, a title, a brief
 * text and two optional corner labels. The constructor reads sizes from the module's list style
 * set and the global configuration, keyed by cssid. It works out every cell and image dimension
 * once, and getView only applies these cached numbers. Each cell is inflated once and reused
 * through a holder kept in the view tag. Because cells are reused, the visibility of both labels
 * is set again every time a cell is bound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_27_28Adapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardPicBean> gridList = null;
    /**
     * Forms the prefix of configuration keys, as in "cssid/titleFontSize", when style values are
     * looked up.
     */
    private int cssid;

    private Map<String, String> listStyleSet;
    /**
     * The cell width is divided by this value to give the image height; it falls back to 1.3.
     */
    private float imageHeightAsWidthRatio;
    private int titleFontSize;
    private int briefFontSize;

    public CardGrid_27_28Adapter(Context cxt, Map<String, String> module_data, List<CardPicBean> gridList,
                                 int column, int cardWidth,
                                 int verticalSpacing, int horizontalSpacing, int cssid) {
        mContext = cxt;
        mInflater = LayoutInflater.from(cxt);
        this.gridList = gridList;
        this.cssid = cssid;
        this.column = column;

        // Each style value is looked up with listStyleSet and config_map, using a cssid-prefixed
        // key, a short key and a default of 1.3, 14 or 12.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.3"));
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 14);
        briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/briefFontSize", "briefFontSize", 12);

        // Example: cardWidth 700, column 2, horizontalSpacing 20 gives (700 - 20) / 2 = 340.
        // itemHeight is then 340 / 1.3 = 261.5, truncated to 261, and the image is 5 dp narrower
        // than the cell. column must be at least 1 or this divides by zero.
        itemWidth = (cardWidth - ((column - 1) * horizontalSpacing)) / column;
        itemHeight = (int) (itemWidth / imageHeightAsWidthRatio);
        imageWidth = itemWidth - Util.toDip(5);
        // The width is fixed and the height wraps, so the title and brief below the image decide
        // how tall the cell is.
        itemPar = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set once in the constructor and only read in getView.
     */
    private int itemWidth, imageWidth;
    private int itemHeight;
    private int column;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is reused, this fresh holder is replaced by the one stored in the tag.
        GridViewHolder holder = new GridViewHolder();
        if (convertView == null) {
            // Inflated without a parent, so the root has no generated layout params until itemPar
            // is set below.
            convertView = mInflater.inflate(R.layout.home_gridpic_27_item, null);
            holder.grid_layout = convertView.findViewById(R.id.grid_layout);
            holder.grid_item_layout = convertView.findViewById(R.id.grid_item_layout);
            holder.grid_icon = convertView.findViewById(R.id.grid_icon);
            holder.grid_num = convertView.findViewById(R.id.grid_num);
            holder.grid_title = convertView.findViewById(R.id.grid_title);
            holder.gird_biref = convertView.findViewById(R.id.gird_biref);
            holder.grid_item_lable = convertView.findViewById(R.id.grid_right_lable);

            // These casts need grid_icon inside a FrameLayout and grid_item_layout inside a
            // RelativeLayout; a different layout would throw ClassCastException here.
            FrameLayout.LayoutParams iconpar = (FrameLayout.LayoutParams) holder.grid_icon.getLayoutParams();
            iconpar.width = imageWidth;
            iconpar.height = itemHeight;

            // The params object is changed in place; no setLayoutParams call follows for
            // grid_item_layout.
            RelativeLayout.LayoutParams iconlayoutPar = (RelativeLayout.LayoutParams) holder.grid_item_layout.getLayoutParams();
            iconlayoutPar.width = imageWidth;
            iconlayoutPar.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            holder.grid_icon.setLayoutParams(iconpar);
            convertView.setLayoutParams(itemPar);
            // Font sizes are the same for every item, so they are set only when a cell is
            // inflated.
            holder.grid_title.setTextSize(titleFontSize);
            holder.gird_biref.setTextSize(briefFontSize);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // A null entry skips binding, and the cell is returned as it is.
        CardPicBean bean = gridList.get(position);
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), holder.grid_icon, imageWidth, itemHeight);
            holder.grid_title.setText(bean.getTitle());
            holder.gird_biref.setText(bean.getBrief());

            // An empty label is hidden, so a reused cell never shows the label of the item it held
            // before.
            if (!TextUtils.isEmpty(bean.getLable_left_down())) {
                holder.grid_num.setText(bean.getLable_left_down());
                holder.grid_num.setVisibility(View.VISIBLE);
            } else {
                holder.grid_num.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getLable_right_up())) {
                holder.grid_item_lable.setText(bean.getLable_right_up());
                holder.grid_item_lable.setVisibility(View.VISIBLE);
                // Badge styling depends on the column count. Two columns get a background, side
                // padding and a 24 dp height; three columns get only a different background; any
                // other count keeps the layout's look.
                if (column == 2) {
                    holder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum2_bg);
                    holder.grid_item_lable.setPadding(Util.toDip(6), 0, Util.toDip(6), Util.toDip(2));
                    holder.grid_item_lable.getLayoutParams().height = Util.toDip(24);
                } else if (column == 3) {
                    holder.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum3_bg);
                }
            } else {
                holder.grid_item_lable.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class GridViewHolder {
        RoundedImageView grid_icon;
        TextView gird_biref;
        RelativeLayout grid_layout, grid_item_layout;
        TextView grid_num, grid_title;
        TextView grid_item_lable;
    }
    private AbsListView.LayoutParams itemPar;
}
