package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.FactoryApplication;

import java.io.File;

/**
 * Where downloads are kept.
 */
public class DownLoadUtil {
    /** The download folder, ending in "/"; each download has a folder of its own in it. */
    public static String getPath() {
        File dir = new File(FactoryApplication.getAppContext().getFilesDir(), "videocache");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
