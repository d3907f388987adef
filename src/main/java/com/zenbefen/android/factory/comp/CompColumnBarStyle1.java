/*
 * Style 1 of the column bar: supplies the cursor view, plain TextView tab items and the rule for
 * tab width, and sets the fade images. initTagWidth sets itemWidth and isHasFadeView from the tag
 * count, and getItemView reads itemWidth when it builds each tab.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle1 extends CompColumnBarBaseView {
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle1(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1 getInstance(Context mContext) {
        // Built on the application context rather than the caller's context.
        return new CompColumnBarStyle1(mContext.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Images are set after the base class has created or found both fade views.
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // Inflates a fresh cursor on each call and stores it and its line in inherited
                // fields; background, line color and line height come from fields set by
                // setModuleData.
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                mCursorLine.setBackgroundColor(cursorLineColor);
                RelativeLayout.LayoutParams linepar = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                linepar.height = cursorLineHeight;
                mCursorLine.setLayoutParams(linepar);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int index, TabData bean) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(getColumnTextColor());
                // Each tab gets tagPading on both sides plus 2 of vertical padding, converted with
                // Util.toDip.
                textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                // A positive itemWidth fixes the width; WRAP_CONTENT or any other non-positive
                // value makes the tab wrap its text.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }

    @Override
    protected void initTagWidth() {
        // Four or fewer tags always share the width equally, whatever the config says.
        columnAverage = tagsList.size() <= 4 ? true : columnAverage;
        if (columnAverage) {
            int num;
            // Divides the width among at most maxCount tabs.
            if (maxCount < tagsList.size()) {
                num = maxCount;
            } else {
                num = tagsList.size();
            }
            // This branch runs only with columnAverage true, so the subtracted padding term is
            // always 0; e.g. width 1080, no extra width, 6 tags and maxCount 5 give 1080 / 5 = 216
            // px each, and fades show since 5 < 6.
            itemWidth = (Variable.WIDTH - extraWidthPixels) / num - (columnAverage ? 0 : tagPading * 2);
            isHasFadeView = maxCount < tagsList.size();
        } else {
            // Natural widths, so the row may overflow and the fades are always on.
            itemWidth = LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }
}
