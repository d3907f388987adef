/*
 * Builds the cells of a paged icon grid. Items are either ChannelItem entries, which resolve to
 * app modules with icons, or CardPicBean images with titles. The constructor works out the icon
 * size, text style and a fixed cell size from the card width, column count and style
 * configuration. appendData records whether the latest batch fills a whole page, and getView uses
 * that, together with isFirstPage, to give first-page slots their fixed icons. A "life" channel
 * works as the more button: when no fixed icon applies it is drawn from a local drawable, and its
 * red dot follows the isMoreClick preference.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class CardGrid_8Adapter extends DataListAdapter {

    /**
     * Preference key; while it is true, the more button's red dot stays hidden.
     */
    public static final String isMoreClick = "isMoreClick";
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isFirstPage = false;
    private boolean hasFullPage = false;

    private int itemLayoutWidth;
    private int itemWidth;
    private int itemLayoutHeight;
    private RelativeLayout.LayoutParams iconpar;
    private int pageSize;

    private Map<String, String> listStyleSet;
    private int titleFontColor;
    private int titleFontSize;
    private int titleTopHeight;
    private int titleFootHeight;
    /**
     * Shared by all getView calls but set again for each ChannelItem before use, so it has no
     * meaning from one call to the next.
     */
    private int curIndex = -1;
    private String MORE_LINK_SIGN = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/modularCustomizationLink", "");
    private SharedPreferenceService mSharedPreferenceService;

    public CardGrid_8Adapter(Context cxt, Map<String, String> module_data, int row, int column, int cardWidth,
                             float moduleIconPercent, int cssid, boolean isFirstPage) {
        mContext = cxt;
        mInflater = LayoutInflater.from(cxt);
        // Example: cardWidth 1080, column 4 and moduleIconPercent 1.0 give 1080 / 4 = 270 by
        // integer division, then 270 * 1.0 * 0.7 = 189 px for a square icon.
        itemWidth = (int) ((cardWidth / column) * moduleIconPercent * 0.7);

        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#222222");
        // The configured size is scaled by the same percent and truncated: 18 * 0.8 = 14.4 becomes
        // 14.
        titleFontSize = (int) (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 18) * moduleIconPercent);
        titleTopHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleTopHeight", "titleTopHeight", 5));
        titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFootHeight", "titleFootHeight", 3));

        // Cell width comes from the full screen width Variable.WIDTH, not from cardWidth.
        itemLayoutWidth = Variable.WIDTH / column;
        // Cell height adds the icon, one title line estimated as font size plus 5 dp, and the
        // title's top and bottom padding; for example 189 + toDip(19) + toDip(5) + toDip(3).
        itemLayoutHeight = itemWidth + Util.toDip(titleFontSize + 5) + titleTopHeight + titleFootHeight;

        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        this.isFirstPage = isFirstPage;
        this.pageSize = column * row;
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        // Only the latest batch counts. With 2 rows and 4 columns pageSize is 8, so a batch of 8
        // or more sets hasFullPage and a later batch of 3 clears it.
        hasFullPage = data.size() >= pageSize;
    }

    /**
     * Lets callers size the grid from the fixed cell height.
     */
    public int getItemLayoutHeight() {
        return itemLayoutHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gv = new GridViewHolder();
        // A new cell is inflated on every call and convertView is ignored, so nothing carries over
        // from earlier items.
        View view = mInflater.inflate(R.layout.home_griditem, null);
        gv.grid_icon = view.findViewById(R.id.grid_icon);
        gv.grid_name = view.findViewById(R.id.grid_name);
        gv.grid_mark = view.findViewById(R.id.grid_mark);
        gv.grid_name.setTextColor(titleFontColor);
        gv.grid_name.setTextSize(titleFontSize);
        gv.grid_name.setPadding(0, titleTopHeight, 0, titleFootHeight);

        iconpar = (RelativeLayout.LayoutParams) gv.grid_icon.getLayoutParams();
        iconpar.height = itemWidth;
        iconpar.width = itemWidth;
        gv.grid_icon.setLayoutParams(iconpar);

        Object object = getItem(position);
        if (object != null) {
            if (object instanceof ChannelItem) {
                ChannelItem channel = (ChannelItem) object;
                gv.grid_name.setText(channel.getName());
                // Positions 0 to pageSize - 1 of a full first page map to slots in
                // Variable.mFixedAppIconList.
                if(isFirstPage && hasFullPage && position < pageSize){
                    curIndex = position;
                }else{
                    curIndex = -1;
                }
                ModuleBean module_data;
                // "life" gets a new module whose id is MORE_LINK_SIGN, so it takes the more-button
                // branch below.
                if(TextUtils.equals("life",channel.getModule_id())){
                    module_data = new ModuleBean();
                    module_data.setModule_id(MORE_LINK_SIGN);
                }else{
                    // A module id missing from mCusAppMap gives null, and the icon is then left
                    // unset.
                    module_data = Variable.mCusAppMap.get(channel.getModule_id());
                }
                if (module_data != null) {
                    // A fixed icon comes first, ahead of both the more drawable and the module
                    // icon, as long as the list has an entry for the slot.
                    if (curIndex != -1 && Variable.mFixedAppIconList.size() > curIndex ) {
                        ImageLoaderUtil.loadingImg(mContext, Variable.mFixedAppIconList.get(curIndex), gv.grid_icon, Util.toDip(51), Util.toDip(51));
                    } else if(TextUtils.equals(module_data.getModule_id(), MORE_LINK_SIGN)){
                        ThemeUtil.setImageResource(mContext, gv.grid_icon, R.drawable.customize_icon_more);
                    }else{
                        ImageLoaderUtil.loadingImg(mContext, module_data.getIcon(), gv.grid_icon, Util.toDip(51), Util.toDip(51));
                    }
                }
                // Other channels leave grid_mark as the layout inflated it.
                if (TextUtils.equals("life", channel.getModule_id())) {//更多按钮上的小红点处理
                    if(mSharedPreferenceService.get(isMoreClick,false)){
                        Util.setVisibility(gv.grid_mark,View.GONE);
                    }else{
                        Util.setVisibility(gv.grid_mark,View.VISIBLE);
                    }
                }
            } else {
                // Any object that is not a ChannelItem is cast to CardPicBean; any other type
                // would throw ClassCastException.
                ImageLoaderUtil.loadingImg(mContext, ((CardPicBean) object).getUrl(), gv.grid_icon, itemWidth, itemWidth);
                gv.grid_name.setText(((CardPicBean) object).getTitle());
            }
        }
        // Every cell gets the same fixed size that getItemLayoutHeight reports.
        AbsListView.LayoutParams itemPar = new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight);
        view.setLayoutParams(itemPar);
        return view;
    }
    static class GridViewHolder {
        ImageView grid_icon;
        TextView grid_name;
        ImageView grid_mark;
    }

}
