package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Looks resources up by name, for optional art that a build may or may not carry.
 */
public class ReflectResourceUtil {
    /** The drawable's id, or 0 when there is none of that name. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
