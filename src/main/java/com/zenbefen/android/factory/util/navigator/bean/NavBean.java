package com.zenbefen.android.factory.util.navigator.bean;

import java.util.ArrayList;

/**
 * A module's navigator from its settings: the columns, each with its name, id and link.
 */
public class NavBean {
    private String id;
    private String name;
    private String link;
    private final ArrayList<NavBean> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** The columns of the navigator. */
    public ArrayList<NavBean> getList() {
        return list;
    }
}
