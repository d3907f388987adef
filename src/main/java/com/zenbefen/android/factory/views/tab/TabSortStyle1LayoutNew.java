package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Sort panel style 1: four columns a row in grey boxes, the column shown in the app's colour.
 */
public class TabSortStyle1LayoutNew extends TabSortBaseViewNew {
    public TabSortStyle1LayoutNew(Context context) {
        super(context);
    }

    public static TabSortStyle1LayoutNew getInstance(Context context) {
        return new TabSortStyle1LayoutNew(context);
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected void styleItem(TextView item, boolean isCurrent) {
        item.setBackgroundColor(0xfff2f2f2);
        item.setTextColor(isCurrent ? ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850") : Color.DKGRAY);
    }
}
