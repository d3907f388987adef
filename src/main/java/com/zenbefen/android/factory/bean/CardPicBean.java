/*
 * Plain data holder for one picture of a card, with getters and setters; every field is a string
 * and is null until assigned.
 */
package com.zenbefen.android.factory.bean;

/**
 * A picture of a card: its title, brief, picture URL, link and the labels over its corners.
 */
public class CardPicBean {
    private String title;
    private String brief;
    /**
     * The address of the picture itself, kept apart from outlink, where a tap leads.
     */
    private String url;
    private String outlink;
    private String lable_left_down;
    private String lable_right_up;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getLable_left_down() {
        return lable_left_down;
    }

    public void setLable_left_down(String lable_left_down) {
        this.lable_left_down = lable_left_down;
    }

    public String getLable_right_up() {
        return lable_right_up;
    }

    public void setLable_right_up(String lable_right_up) {
        this.lable_right_up = lable_right_up;
    }
}
