/*
 * A read-only holder: it has getters and no setters or constructor arguments, so its fields can
 * only be filled by code that sets them directly, by reflection. Every value is text, numbers and
 * flags included, and callers must parse or compare that text themselves.
 */
package com.zenbefen.android.factory.bean;

/**
 * An article or video as the detail answer gives it; videos, audios, images and ad hold the
 * answer's JSON of those parts.
 */
public class NewsDetailBean {
    private String id;
    private String title;
    private String brief;
    private String content;
    private String indexpic;
    private String column_name;
    /**
     * Counts and the duration arrive as strings, so anything that adds to them or formats them has
     * to parse them first.
     */
    private String comm_num;
    private String content_read;
    private String duration;
    /**
     * Flags are strings, not booleans, so a check must compare their text rather than test them
     * directly.
     */
    private String isComment;
    private String is_audio;
    private String module_id;
    private String bundle_id;
    private String content_id;
    private String treasure_id;
    private String treasure_img;
    private String video_url;
    private String content_url;
    /**
     * These four fields hold JSON as unparsed text, so a reader builds a JSONObject or JSONArray
     * from it. ADJsonUtil.getAdBean wants ad in object form and looks inside it for "start".
     */
    private String videos;
    private String audios;
    private String images;
    private String ad;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getContent() {
        return content;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getComm_num() {
        return comm_num;
    }

    public String getContent_read() {
        return content_read;
    }

    public String getDuration() {
        return duration;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getVideos() {
        return videos;
    }

    public String getAudios() {
        return audios;
    }

    public String getImages() {
        return images;
    }

    public String getAd() {
        return ad;
    }
}
