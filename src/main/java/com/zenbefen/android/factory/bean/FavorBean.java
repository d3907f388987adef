/*
 * A plain holder with a getter and setter for each field except id. Every field is a String, the
 * counts and the time included, so any arithmetic or ordering on them needs parsing first.
 */
package com.zenbefen.android.factory.bean;

/**
 * A favourite: the item (data_id in module_id), what its row shows, and when it was saved
 * (save_time, epoch milliseconds).
 */
public class FavorBean {
    /**
     * No method of this class reads or writes id, so only code that sets fields directly can give
     * it a value.
     */
    private int id;
    private String data_id;
    private String module_id;
    private String title;
    private String pic1;
    private String count;
    private String outlink;
    /**
     * Kept as text, so compare save times only after parsing them as longs: as text "999" sorts
     * after "1000".
     */
    private String save_time;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
