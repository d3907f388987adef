package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;

import java.util.Map;

/**
 * The indicator row of the column bar, as tall as the module's column height so that the line
 * under the bar stays free.
 */
public class HogeTabLayout extends MagicIndicator {
    public HogeTabLayout(Context context) {
        super(context);
    }

    public HogeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModuleData(Map<String, String> module_data) {
        getLayoutParams().height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        requestLayout();
    }
}
