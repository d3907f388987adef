/*
 * Runs once at process start: it stores the application context for static access, records the
 * screen's short side, long side and density in Variable, then loads the configuration and sets up
 * the image loader with its defaults.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Keeps the application context, fills the screen figures and loads the configuration.
 */
public class FactoryApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The short side becomes WIDTH and the long side HEIGHT, whatever the orientation at
        // start: a 1920x1080 screen held sideways still gives 1080 and 1920.
        Variable.WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        Variable.HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        Variable.DESITY = dm.density;
        ConfigureUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
