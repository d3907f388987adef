package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The column sort panel: a module's columns in their order, the one showing marked. Tapping a name
 * closes the panel on that column, "Up" moves a column one place up; an order so given is kept
 * (ColumnSortUtil). Closing hands the listener the columns and the index to show.
 */
public class TabSortBaseView extends ScrollView {
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tag_list, int index);
    }

    private final LinearLayout rows;
    private List<TagBean> shown = new ArrayList<>();
    private ArrayList<TagBean> items = new ArrayList<>();
    private IColumnSortUtil sortUtil;
    private boolean changed;
    private String currentId;
    private ITabSort listener;
    private View[] panelViews = new View[0];
    private View sortButton;

    public TabSortBaseView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * tagBeans: the columns as the tabs show them; net_list: the same columns as loaded (separate
     * objects), which the panel orders; sign: the module whose order is kept.
     */
    public void setTagList(List<TagBean> tagBeans, List<TagBean> net_list, FinalDb fdb, String sign) {
        shown = tagBeans;
        sortUtil = new ColumnSortUtil(fdb, sign);
        items = new ArrayList<>(sortUtil.getComparedList2(net_list, 1, tagBeans, null));
    }

    /**
     * Opens the panel on the tab at index, or closes it and calls back with the columns and the
     * index of the one showing. topLayout lies over the bar, sortLayout holds this panel.
     */
    public void setTabSortVisibility(boolean visible, int index, ITabSort listener, View topLayout, View sortLayout,
                                     View sortButton) {
        this.listener = listener;
        this.panelViews = new View[]{topLayout, sortLayout};
        this.sortButton = sortButton;
        if (visible) {
            currentId = index < shown.size() ? shown.get(index).getId() : null;
            changed = false;
            fillRows();
            showPanel(true);
        } else {
            close();
        }
    }

    private void showPanel(boolean visible) {
        for (View view : panelViews) {
            Util.setVisibility(view, visible ? VISIBLE : GONE);
        }
        if (sortButton != null) {
            sortButton.setSelected(visible);
        }
    }

    private void close() {
        showPanel(false);
        if (changed) {
            sortUtil.saveSortList(items);
        }
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getId(), currentId)) {
                index = i;
            }
        }
        if (listener != null && !items.isEmpty()) {
            listener.callBack(new ArrayList<>(items), index);
        }
    }

    private void fillRows() {
        rows.removeAllViews();
        int selectColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#d81e06");
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            TextView name = newCell(items.get(i).getName(), TextUtils.equals(items.get(i).getId(), currentId) ? selectColor : 0xff333333);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentId = items.get(position).getId();
                    close();
                }
            });
            row.addView(name, new LinearLayout.LayoutParams(0, Util.toDip(44), 1));
            if (i > 0) {
                TextView up = newCell(getContext().getString(R.string.column_sort_up), 0xff666666);
                up.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collections.swap(items, position, position - 1);
                        changed = true;
                        fillRows();
                    }
                });
                row.addView(up, new LinearLayout.LayoutParams(Util.toDip(60), Util.toDip(44)));
            }
            rows.addView(row);
        }
    }

    private TextView newCell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setTextSize(15);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
        return cell;
    }
}
