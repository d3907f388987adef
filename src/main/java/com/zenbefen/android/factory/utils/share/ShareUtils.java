package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.utils.IShare;

/**
 * Sharing: the picture to share, and handing an item to a platform.
 */
public class ShareUtils {
    public interface IDisplayImgListener {
        /** loadedImage is null when it could not be loaded. */
        void displayListener(Bitmap loadedImage);
    }

    public static void displayImg(Activity activity, String url, final IDisplayImgListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.displayListener(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.displayListener(null);
            }
        });
    }

    /**
     * Shares bundle's item through share with its title and link, and "from" (the source named
     * by the sharing screen) when given; sign is the sharing module, which the platform apps don't
     * need.
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle, String from, boolean onlyImage) {
        String text = bundle.getString(Constants.Share_TITLE) + " " + bundle.getString(Constants.Share_CONTENT_URL);
        if (!TextUtils.isEmpty(from)) {
            text += " " + from;
        }
        share.share(bundle, text, onlyImage);
    }
}
