/*
 * Styles the sort panel as three columns of rounded boxes, filling the current column's box with
 * the module's button colour and giving the others a light grey outline on white. It also wires
 * the header's cancel view to report the current column's position through the listener held by
 * the base view.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * Sort panel style 2: three columns a row in round outlined boxes, the column shown filled with
 * the module's button colour; the header's cancel text closes the panel on the column shown.
 */
public class TabSortStyle2LayoutNew extends TabSortBaseViewNew {
    public TabSortStyle2LayoutNew(Context context) {
        super(context);
    }

    public static TabSortStyle2LayoutNew getInstance(Context context) {
        return new TabSortStyle2LayoutNew(context);
    }

    @Override
    public void initHeaderView(RelativeLayout topLayout) {
        // The listener gets the index that current has in tagList. onTabItemClickListener, tagList
        // and current belong to the base view and must be set before the header is clicked.
        topLayout.findViewById(R.id.tab_sort_search_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabItemClickListener.onTabItemClick(tagList.indexOf(current));
            }
        });
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    protected void styleItem(TextView item, boolean isCurrent) {
        // One colour, read from module_data with the fallback, is used for both the stroke and the
        // fill of the current item, so that box shows as one solid shape.
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(Util.toDip(17));
        box.setStroke(Util.toDip(1), isCurrent ? color : Color.LTGRAY);
        box.setColor(isCurrent ? color : Color.WHITE);
        item.setBackground(box);
        // Text turns white on the filled current box and dark grey on the white boxes, which keeps
        // contrast in both cases.
        item.setTextColor(isCurrent ? Color.WHITE : Color.DKGRAY);
    }
}
