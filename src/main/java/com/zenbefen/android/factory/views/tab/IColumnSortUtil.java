package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Keeps the order the user gives a module's columns, and applies it to the columns as loaded.
 */
public interface IColumnSortUtil {
    /**
     * The columns in the kept order when openColumnSort is 1 (columns the order doesn't know yet
     * follow in their own order); else, or with no kept order, as given. defaultOrder and
     * subscribeSign, which callers may give, don't change this order.
     */
    List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, List<TagBean> defaultOrder, String subscribeSign);

    /** Keeps the order of these columns. */
    void saveSortList(List<TagBean> list);
}
