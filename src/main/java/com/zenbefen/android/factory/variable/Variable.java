package com.zenbefen.android.factory.variable;

import android.content.Intent;

/**
 * Figures the whole app shares: the screen, filled by the application at start, and the
 * package that module class names are resolved in.
 */
public class Variable {
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static float DESITY = 2;

    public static final int REQUEST_MEDIA_PROJECTION = 1002;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
