package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * The location column that a module asks for by a location_url in its api_data: the first column
 * of the server's answer. Without one, or when none can be had, it goes straight on without.
 */
public class NewsLocationTabUtil {
    public interface IDoNextListener {
        /** localTag: the location column, or null. */
        void doNext(TagBean localTag);
    }

    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data,
                                     final IDoNextListener listener) {
        String url = ConfigureUtils.getUrl(api_data, "location_url");
        if (TextUtils.isEmpty(url)) {
            listener.doNext(null);
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                List<TagBean> list = JsonUtil.getTagBeanList(result);
                listener.doNext(list.isEmpty() ? null : list.get(0));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.doNext(null);
            }
        });
    }
}
