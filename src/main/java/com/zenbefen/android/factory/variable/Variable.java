package com.zenbefen.android.factory.variable;

import android.content.Intent;

import com.zenbefen.android.factory.bean.ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Figures the whole app shares: the screen, filled by the application at start, the package
 * that module class names are resolved in, and the icon grid's modules and fixed icons.
 */
public class Variable {
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static float DESITY = 2;

    public static final int REQUEST_MEDIA_PROJECTION = 1002;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;

    /** The modules with an icon for the icon grid, by sign; filled from the configuration. */
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();
    /** The icon URLs that the grid's first page shows first; filled from the configuration. */
    public static List<String> mFixedAppIconList = new ArrayList<>();
}
