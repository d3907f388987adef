package com.zenbefen.android.factory.bean;

/**
 * The order a user gave a module's columns: their ids, comma-separated, for the module's sign.
 */
public class ColumnSortBean {
    private int id;
    private String sign;
    private String ids;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
