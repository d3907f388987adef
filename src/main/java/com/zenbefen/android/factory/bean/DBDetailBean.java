package com.zenbefen.android.factory.bean;

/**
 * A cached detail answer: the response body (data) under the URL it came from.
 */
public class DBDetailBean {
    private int id;
    private String url;
    private String data;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
