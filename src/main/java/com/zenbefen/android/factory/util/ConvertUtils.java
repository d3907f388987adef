package com.zenbefen.android.factory.util;

/**
 * Lenient conversions of configuration and JSON strings.
 */
public class ConvertUtils {
    /** "1" and "true" are true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
