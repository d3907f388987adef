package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The column sort panel of the indicator bar: the columns in a grid. Tapping one picks it,
 * long-pressing one moves it to the front; a changed order is kept (ColumnSortUtil) when the panel
 * closes, and the caller is then told the columns and the one to show.
 */
public abstract class TabSortBaseViewNew extends FrameLayout {
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tag_list, int index);
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    protected Map<String, String> module_data;
    protected OnTabItemClickListener onTabItemClickListener;
    protected ArrayList<TagBean> tagList = new ArrayList<>();
    /** The column whose page shows; it keeps its page when the order changes. */
    protected TagBean current;
    private final LinearLayout grid;
    private IColumnSortUtil sortUtil;
    private boolean orderChanged;

    public TabSortBaseViewNew(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.toDip(10);
        grid.setPadding(pad, pad, pad, pad);
        scrollView.addView(grid);
        addView(scrollView);
    }

    /** Columns per row. */
    protected abstract int getColumnCount();

    /** Gives a column's box its look. */
    protected abstract void styleItem(TextView item, boolean isCurrent);

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /** The panel's header lies in the bar's top layout. */
    public void initHeaderView(RelativeLayout topLayout) {
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    /** The columns in tab order; net_list (the server's order) is not needed here. */
    public void setTagList(List<TagBean> tagList, List<TagBean> net_list, FinalDb fdb, String sign) {
        this.tagList = new ArrayList<>(tagList);
        sortUtil = new ColumnSortUtil(fdb, sign);
    }

    /** Opening shows the columns with the one at position marked; closing keeps the order and calls back. */
    public void setTabSortVisibility(boolean visible, int position, ITabSort listener) {
        if (visible) {
            current = tagList.get(position);
            orderChanged = false;
            showColumns();
            return;
        }
        if (orderChanged) {
            sortUtil.saveSortList(tagList);
        }
        int index = tagList.indexOf(current);
        listener.callBack(new ArrayList<>(tagList), index < 0 ? position : index);
    }

    private void showColumns() {
        grid.removeAllViews();
        LinearLayout row = null;
        int margin = Util.toDip(5);
        for (final TagBean bean : tagList) {
            if (row == null || row.getChildCount() == getColumnCount()) {
                row = new LinearLayout(getContext());
                row.setWeightSum(getColumnCount());
                grid.addView(row);
            }
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setSingleLine();
            item.setTextSize(14);
            item.setText(bean.getName());
            styleItem(item, bean == current);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = bean;
                    onTabItemClickListener.onTabItemClick(tagList.indexOf(bean));
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tagList.remove(bean);
                    tagList.add(0, bean);
                    orderChanged = true;
                    showColumns();
                    return true;
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, Util.toDip(34), 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(item, lp);
        }
    }
}
