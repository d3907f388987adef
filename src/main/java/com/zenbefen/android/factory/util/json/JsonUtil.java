package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the server's JSON answers into the app's beans.
 */
public class JsonUtil {
    /**
     * The columns of a JSON array of {id, name, link, haveSecondColumn}; none for anything else.
     */
    public static ArrayList<TagBean> getTagBeanList(String response) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject column = array.getJSONObject(i);
                list.add(newTagBean(column.optString("id"), column.optString("name"), column.optString("link")));
                list.get(i).setHaveSecondColumn(column.optString("haveSecondColumn"));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /** The columns of a navigator from the module's settings. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        ArrayList<TagBean> list = new ArrayList<>();
        for (NavBean item : navBean.getList()) {
            list.add(newTagBean(item.getId(), item.getName(), item.getLink()));
        }
        return list;
    }

    private static TagBean newTagBean(String id, String name, String link) {
        TagBean bean = new TagBean();
        bean.setId(id);
        bean.setName(name);
        bean.setLinkUrl(link);
        return bean;
    }
}
