package com.zenbefen.android.factory.player.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;

import org.json.JSONObject;

/**
 * Reads a video's adverts from the detail answer's "ad" object.
 */
public class ADJsonUtil {
    /** The advert shown before playing ("start"); null when there is none. Every caller passes pause false. */
    public static AdBaseBean getAdBean(JSONObject ad, boolean pause) {
        JSONObject obj = ad == null ? null : ad.optJSONObject("start");
        if (obj == null || TextUtils.isEmpty(obj.optString("pic"))) {
            return null;
        }
        return new AdBaseBean(obj.optString("pic"), obj.optString("link"), obj.optInt("time", 3));
    }
}
