package com.zenbefen.android.factory.bean;

/**
 * A module that can go into the icon grid: its sign and icon URL.
 */
public class ModuleBean {
    private String module_id;
    private String icon;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
