/*
 * Holds one growing list of items: appendData adds a page and clearData empties it, each telling
 * the list view, and a position doubles as the item id.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over its items, to which pages of data are appended.
 */
public abstract class DataListAdapter extends BaseAdapter {
    /**
     * A raw list, so any item type fits; subclasses cast items in getView.
     */
    protected ArrayList items = new ArrayList();

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
