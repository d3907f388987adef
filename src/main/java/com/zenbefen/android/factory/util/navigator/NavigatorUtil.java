/*
 * Gets a module's navigator columns and hands them to the listener in one of two shapes. When the
 * module's settings hold a navigator, the listener gets a NavBean parsed from it. Otherwise it
 * gets the server's raw text from the module's API URL. In either case the other argument of
 * success is null. error is called when the settings JSON is malformed, no URL is configured or
 * the request fails.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A module's columns: the navigator in its settings (attrs + compPath + "/navigator", a JSON
 * array of {id, name, link}) when it has one, else the server's answer to its api_data URL under
 * defaultUrlKey.
 */
public class NavigatorUtil {
    public static void getNavigatorData(Context context, Map<String, String> module_data, String defaultUrlKey,
                                        String compPath, final NavigatorListener listener) {
        // compPath picks the component inside attrs; for example, compPath "/list" reads the key
        // attrs/list/navigator.
        String navigator = ConfigureUtils.getMultiValue(module_data, "attrs" + compPath + "/navigator", "");
        // A non-empty navigator always ends the call in this branch, even when parsing fails, so
        // the URL is not tried as a fallback.
        if (!TextUtils.isEmpty(navigator)) {
            try {
                JSONArray array = new JSONArray(navigator);
                NavBean navBean = new NavBean();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject column = array.getJSONObject(i);
                    NavBean item = new NavBean();
                    item.setId(column.optString("id"));
                    item.setName(column.optString("name"));
                    item.setLink(column.optString("link"));
                    navBean.getList().add(item);
                }
                // Reached only after every element has parsed; an element that is not an object
                // sends error instead, with no partial list.
                listener.success(navBean, null);
            } catch (Exception e) {
                listener.error();
            }
            return;
        }
        // The module's uniqueid selects its api_data map, and defaultUrlKey then picks the URL
        // within it.
        Map<String, String> api_data = ConfigureUtils.getApiData(ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
        String url = ConfigureUtils.getUrl(api_data, defaultUrlKey);
        if (TextUtils.isEmpty(url)) {
            listener.error();
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                listener.success(null, result);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
