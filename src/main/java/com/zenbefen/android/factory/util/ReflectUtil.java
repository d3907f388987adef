package com.zenbefen.android.factory.util;

import android.support.v4.app.Fragment;

/**
 * Creates the app's classes by name.
 */
public class ReflectUtil {
    /** The fragment of that class, or null when the app holds no such fragment. */
    public static Fragment getFragment(String className) {
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
