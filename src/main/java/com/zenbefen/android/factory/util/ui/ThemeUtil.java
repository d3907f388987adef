package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets the app's themed art on views.
 */
public class ThemeUtil {
    public static void setImageResource(Context context, ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
