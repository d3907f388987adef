package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration, read once at start from the asset configure.json: the global settings
 * (config_map), the request URLs (api_map), the base settings (baseset_map), the module
 * definitions by sign and the icon grid's icons (Variable). Lookups take slash paths, see
 * getMultiValue.
 */
public class ConfigureUtils {
    public static final String CONFIGURE_ASSET = "configure.json";
    /** The config_map key holding the address every request URL is relative to. */
    public static final String API_HOST = "api_host";

    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> baseset_map = new HashMap<>();
    private static JSONObject modules = new JSONObject();
    private static List<String> menu = new ArrayList<>();
    private static String mainSign = "";

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIGURE_ASSET);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            JSONObject root = new JSONObject(new String(buffer, "UTF-8"));
            config_map = toMap(root.optJSONObject("config"));
            api_map = toMap(root.optJSONObject("api"));
            baseset_map = toMap(root.optJSONObject("baseset"));
            modules = root.optJSONObject("modules");
            mainSign = root.optString("main");
            menu = new ArrayList<>();
            JSONArray array = root.optJSONArray("menu");
            for (int i = 0; array != null && i < array.length(); i++) {
                menu.add(array.optString(i));
            }
            loadAppIcons(root.optJSONArray("fixed_app_icons"));
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + CONFIGURE_ASSET, e);
        }
    }

    /**
     * Fills Variable's icon grid modules (those whose module_data has an "icon") and its fixed
     * icons; icon paths are relative to api_host, which ImageLoaderUtil puts before them.
     */
    private static void loadAppIcons(JSONArray fixedIcons) {
        Variable.mCusAppMap = new HashMap<>();
        Iterator<String> signs = modules.keys();
        while (signs.hasNext()) {
            String sign = signs.next();
            String icon = getModuleData(sign).get("icon");
            if (!TextUtils.isEmpty(icon)) {
                ModuleBean module = new ModuleBean();
                module.setModule_id(sign);
                module.setIcon(icon);
                Variable.mCusAppMap.put(sign, module);
            }
        }
        Variable.mFixedAppIconList = new ArrayList<>();
        for (int i = 0; fixedIcons != null && i < fixedIcons.length(); i++) {
            Variable.mFixedAppIconList.add(fixedIcons.optString(i));
        }
    }

    public static String getMainSign() {
        return mainSign;
    }

    /** A fresh copy of the module's module_data, empty for an unknown sign. */
    public static Map<String, String> getModuleData(String sign) {
        return toMap(getModule(sign).optJSONObject("module_data"));
    }

    public static Map<String, String> getApiData(String sign) {
        return toMap(getModule(sign).optJSONObject("api_data"));
    }

    /** A value of the module's definition beside its module_data, such as "detail" or "fragment". */
    public static String getModuleValue(String sign, String key) {
        return getModule(sign).optString(key);
    }

    private static JSONObject getModule(String sign) {
        JSONObject module = sign == null ? null : modules.optJSONObject(sign);
        return module == null ? new JSONObject() : module;
    }

    public static boolean isMoreModule(String sign) {
        return !menu.contains(sign);
    }

    /** The fragment of the module named by the bundle's sign, with the bundle as arguments. */
    public static Fragment getFragment(Bundle bundle) {
        String className = getModuleValue(bundle.getString(Constants.SIGN), "fragment");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Fragment fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + className);
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * An exact key wins; otherwise the first segment's value is read as JSON and the rest of the
     * path descends into it. A missing or blank value gives the default.
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        String value = map.get(key);
        if (value == null && key.contains("/")) {
            String[] path = key.split("/");
            Object node = map.get(path[0]);
            for (int i = 1; i < path.length && node != null; i++) {
                JSONObject obj = node instanceof JSONObject ? (JSONObject) node : JsonUtil.object(node.toString());
                node = obj == null ? null : obj.opt(path[i]);
            }
            value = node == null || node == JSONObject.NULL ? null : node.toString();
        }
        return value == null || value.trim().length() == 0 ? defaultValue : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            return (int) Float.parseFloat(getMultiValue(map, key, defaultValue + ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultValue) {
        return parseColor(getMultiValue(map, key, defaultValue));
    }

    public static String getMultiValueByMain(Map<String, String> module, Map<String, String> main, String key,
                                             String mainKey, String defaultValue) {
        return getMultiValue(module, key, getMultiValue(main, mainKey, defaultValue));
    }

    public static int getMultiNumByMain(Map<String, String> module, Map<String, String> main, String key,
                                        String mainKey, int defaultValue) {
        return getMultiNum(module, key, getMultiNum(main, mainKey, defaultValue));
    }

    public static int getMultiColorByMain(Map<String, String> module, Map<String, String> main, String key,
                                          String mainKey, String defaultValue) {
        return parseColor(getMultiValueByMain(module, main, key, mainKey, defaultValue));
    }

    /** An unreadable colour is transparent. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The request URL under key, on the configured host, with its query begun. */
    public static String getUrl(Map<String, String> map, String key) {
        String url = getMultiValue(map, key, "");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            url = getMultiValue(config_map, API_HOST, "") + url;
        }
        return url.contains("?") ? url : url + "?";
    }

    public static Map<String, String> toMap(String json) {
        return toMap(JsonUtil.object(json));
    }

    private static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        if (obj != null) {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        }
        return map;
    }
}
