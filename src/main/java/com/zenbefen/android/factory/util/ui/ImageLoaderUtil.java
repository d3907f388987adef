package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads pictures from their URLs into image views, cached in memory and on disk.
 */
public class ImageLoaderUtil {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static void loadingImg(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ImageLoader.getInstance().displayImage(url, view, OPTIONS);
        }
    }

    /** Loads the picture decoded at about width x height. */
    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        if (!TextUtils.isEmpty(url) && view != null) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), OPTIONS,
                    new ImageSize(width, height), null, null);
        }
    }
}
