package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON answers into the app's beans.
 */
public class JsonUtil {
    /** The beans of a JSON array; empty when the text is no array. */
    public static <T> List<T> getJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(getJsonBean(array.getJSONObject(i), clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A bean whose String fields hold obj's values of the same names (the JSON text of an array
     * or object).
     */
    public static <T> T getJsonBean(JSONObject obj, Class<T> clazz) throws ReflectiveOperationException {
        T bean = clazz.getDeclaredConstructor().newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && obj.has(field.getName())) {
                field.setAccessible(true);
                field.set(bean, obj.isNull(field.getName()) ? null : obj.optString(field.getName()));
            }
        }
        return bean;
    }

    /** The JSON object of the text, or null when it is none. */
    public static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON array of the text, or an empty one when it is none. */
    public static JSONArray array(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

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
