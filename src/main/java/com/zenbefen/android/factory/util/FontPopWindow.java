package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.event.EventUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * The font size panel at the bottom of a detail screen: small, medium, big and extra big. The
 * size picked is kept for the next article and posted as "news_font_size" to the screen's module.
 */
public class FontPopWindow extends PopupWindow {
    private static final int[] SIZES = {R.string.font_small, R.string.font_middle, R.string.font_big, R.string.font_super_big};
    private final Activity activity;
    private final FinalDb fdb;

    /** The screen applies the size on the event, so the callback isn't needed here. */
    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack callBack) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = (Activity) context;
        this.fdb = fdb;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void show(int current) {
        LinearLayout layout = (LinearLayout) getContentView();
        layout.removeAllViews();
        for (int i = 0; i < SIZES.length; i++) {
            final int size = i;
            TextView item = new TextView(activity);
            item.setText(SIZES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, Util.toDip(14), 0, Util.toDip(14));
            item.setTextColor(i == current ? activity.getResources().getColor(R.color.font_chosen) : Color.DKGRAY);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailUtil.putSetting(fdb, NewsDetailUtil.FONT, String.valueOf(size));
                    EventUtil.getInstance().post(activity.getIntent().getStringExtra(Constants.SIGN), "news_font_size", size);
                    dismiss();
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
