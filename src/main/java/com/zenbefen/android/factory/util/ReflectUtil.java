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

    /**
     * Builds className with the constructor of constructorTypes, then calls methodName on it and
     * returns the result; null when any of them is missing or fails.
     */
    public static Object invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> cls = Class.forName(className);
            Object object = cls.getConstructor(constructorTypes).newInstance(constructorArgs);
            return cls.getMethod(methodName, methodTypes).invoke(object, methodArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
