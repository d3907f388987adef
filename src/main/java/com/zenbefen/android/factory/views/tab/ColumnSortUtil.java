/*
 * Stores and applies a per-module column order: saveSortList writes the ids as one comma-joined
 * string under sign, and getComparedList2 reads it back through getOrder to reorder a column list.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ColumnSortBean;
import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IColumnSortUtil on the app's database: one ColumnSortBean row per module sign holding the column
 * ids in the user's order.
 */
public class ColumnSortUtil implements IColumnSortUtil {
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    @Override
    public List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, List<TagBean> defaultOrder, String subscribeSign) {
        List<String> order = getOrder();
        // With sorting off or no stored row, the caller's own list is returned, not a new one.
        if (openColumnSort != 1 || order == null) {
            return list;
        }
        List<TagBean> sorted = new ArrayList<>(list.size());
        // Example: stored "3,1" and list ids [1, 2, 3] give [3, 1], then the tail loop adds 2 for
        // [3, 1, 2]; stored ids missing from the list are skipped, and a bean already added is not
        // added twice.
        for (String id : order) {
            for (TagBean bean : list) {
                if (TextUtils.equals(id, bean.getId()) && !sorted.contains(bean)) {
                    sorted.add(bean);
                }
            }
        }
        for (TagBean bean : list) {
            if (!sorted.contains(bean)) {
                sorted.add(bean);
            }
        }
        return sorted;
    }

    @Override
    public void saveSortList(List<TagBean> list) {
        StringBuilder ids = new StringBuilder();
        for (TagBean bean : list) {
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
        }
        // Deleting before saving keeps one row per sign from this method, which getOrder relies on
        // by reading only the first row.
        fdb.deleteByWhere(ColumnSortBean.class, "sign=?", new String[]{sign});
        ColumnSortBean bean = new ColumnSortBean();
        bean.setSign(sign);
        bean.setIds(ids.toString());
        fdb.save(bean);
    }

    private List<String> getOrder() {
        List<ColumnSortBean> rows = fdb.findAllByWhere(ColumnSortBean.class, "sign=?", new String[]{sign});
        return rows.isEmpty() ? null : Arrays.asList(rows.get(0).getIds().split(","));
    }
}
