/*
 * Plain data holder, with getters and setters, for one row of a card list, all of its values kept
 * as strings; pics holds the row's child pictures as CardPicBean.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A row of a card list: its style (cssid), whether it is the card's title or its bottom row
 * (more / change), and what it shows: title, brief, picture, link and child pictures.
 */
public class CardItemBean {
    private String cssid;
    /**
     * The flags are strings, not booleans, so callers compare the text itself; each is null until
     * assigned.
     */
    private String is_title;
    private String showChange;
    private String showMore;
    private String title;
    private String brief;
    private String pic;
    private String outlink;
    /**
     * Null until setPics is called, so callers need to check it before iterating.
     */
    private List<CardPicBean> pics;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getIs_title() {
        return is_title;
    }

    public void setIs_title(String is_title) {
        this.is_title = is_title;
    }

    public String getShowChange() {
        return showChange;
    }

    public void setShowChange(String showChange) {
        this.showChange = showChange;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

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

    public String getPic() {
        return pic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public List<CardPicBean> getPics() {
        return pics;
    }

    public void setPics(List<CardPicBean> pics) {
        this.pics = pics;
    }
}
