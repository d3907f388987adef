package com.zenbefen.android.factory.util.json;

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
}
