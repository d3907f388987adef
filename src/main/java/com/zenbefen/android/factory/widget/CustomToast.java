/*
 * Shows a toast from a string resource or from plain text. The resource form resolves the string
 * and passes it to the text form, so both forms map the duration the same way.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short messages.
 */
public class CustomToast {
    /** duration: 0 is short, anything else long. */
    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
