package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the detail answer: the bean, and the values that the page template's {##a.b##}
 * placeholders name (collected by parseJson, read with getJsonString).
 */
public class DetailJsonUtil {
    private static StringBuilder jsonString = new StringBuilder();

    public static void initJsonString() {
        jsonString = new StringBuilder();
    }

    public static String getJsonString() {
        return jsonString.toString();
    }

    /** Follows keys from index down through obj (an array: its first item) and adds the value found. */
    public static void parseJson(JSONObject obj, String[] keys, int index) throws JSONException {
        if (obj == null || index >= keys.length || !obj.has(keys[index]) || obj.isNull(keys[index])) {
            return;
        }
        Object value = obj.get(keys[index]);
        if (value instanceof JSONArray) {
            value = ((JSONArray) value).length() > 0 ? ((JSONArray) value).get(0) : null;
        }
        if (index == keys.length - 1) {
            jsonString.append(value == null ? "" : value.toString());
        } else if (value instanceof JSONObject) {
            parseJson((JSONObject) value, keys, index + 1);
        }
    }

    /** The bean of the answer (an object, or an array of one); null when it can't be read. */
    public static NewsDetailBean getNewsDetailContent(String result) {
        try {
            String json = result.trim();
            JSONObject obj = json.startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            return JsonUtil.getJsonBean(obj, NewsDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
