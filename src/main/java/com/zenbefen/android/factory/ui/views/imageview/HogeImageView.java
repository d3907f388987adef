package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view for loaded pictures: it fills its box.
 */
public class HogeImageView extends ImageView {
    public HogeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
