package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Loads pictures from their URLs into image views, cached in memory and on disk. A URL without a
 * scheme is a path on the configured host (api_host).
 */
public class ImageLoaderUtil {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** The placeholder shown while a large picture loads. */
    public static int loading_400 = R.drawable.loading_400;

    private static String resolve(String url) {
        return url.contains("://") ? url : ConfigureUtils.getMultiValue(ConfigureUtils.config_map, ConfigureUtils.API_HOST, "") + url;
    }

    public static void loadingImg(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ImageLoader.getInstance().displayImage(resolve(url), view, OPTIONS);
        }
    }

    /** Loads the picture decoded at about width x height. */
    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ImageLoader.getInstance().displayImage(resolve(url), new ImageViewAware(view), OPTIONS,
                    new ImageSize(width, height), null, null);
        }
    }

    /** As above, showing the placeholder loadingRes until the picture is there. */
    public static void loadingImg(Context context, String url, ImageView view, int loadingRes, int width, int height) {
        if (!TextUtils.isEmpty(url) && view != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(OPTIONS)
                    .showImageOnLoading(loadingRes).showImageOnFail(loadingRes).build();
            ImageLoader.getInstance().displayImage(resolve(url), new ImageViewAware(view), options,
                    new ImageSize(width, height), null, null);
        }
    }
}
