package com.zenbefen.android.factory.bean;

/**
 * An advert shown before a video: its picture, how long (seconds) and where a tap leads.
 */
public class AdBaseBean {
    private String pic;
    private String link;
    private int time;

    public AdBaseBean(String pic, String link, int time) {
        this.pic = pic;
        this.link = link;
        this.time = time;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public int getTime() {
        return time;
    }
}
