package com.zenbefen.android.factory.videocache.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Tells every Watcher, on the main thread, that a download's record has changed.
 */
public class DataChanger extends Observable {
    private static final DataChanger instance = new DataChanger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DataChanger getInstance() {
        return instance;
    }

    public void postDataChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers();
            }
        });
    }
}
