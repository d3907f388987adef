package com.zenbefen.android.factory.bean;

/**
 * An entry of the icon grid: the module it opens and its name.
 */
public class ChannelItem {
    private String module_id;
    private String name;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
