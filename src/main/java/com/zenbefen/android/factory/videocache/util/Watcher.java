package com.zenbefen.android.factory.videocache.util;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches the downloads: told through DataChanger whenever a download's record changes.
 */
public abstract class Watcher implements Observer {
    public abstract void ontifyDownloadDataChange();

    @Override
    public void update(Observable observable, Object data) {
        ontifyDownloadDataChange();
    }
}
