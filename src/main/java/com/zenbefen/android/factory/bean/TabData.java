package com.zenbefen.android.factory.bean;

/**
 * One tab of a column bar: its title and what it stands for.
 */
public class TabData {
    private final String title;
    private final Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
