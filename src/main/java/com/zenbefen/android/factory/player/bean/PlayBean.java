package com.zenbefen.android.factory.player.bean;

/**
 * What the player plays: the stream's URL and the item's id.
 */
public class PlayBean {
    private String m3u8;
    private String id;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setId(String id) {
        this.id = id;
    }
}
