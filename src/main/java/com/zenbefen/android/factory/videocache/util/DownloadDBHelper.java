/*
 * Reads and stores DownloadInfo rows through the app's FinalDb and splits them by state_int. A
 * value equal to the SUCCESS ordinal means finished, and any other value means waiting, loading or
 * failed.
 */
package com.zenbefen.android.factory.videocache.util;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * The DownloadInfo records, on the app's database.
 */
public class DownloadDBHelper {
    /**
     * The state column holds an ordinal, so queries compare it with that ordinal's string form.
     */
    private static final String SUCCESS = String.valueOf(HttpHandler.State.SUCCESS.ordinal());

    public static List<DownloadInfo> getListOfDownloadFinish() {
        return Util.getFinalDb().findAllByWhere(DownloadInfo.class, "state_int=?", new String[]{SUCCESS});
    }

    public static List<DownloadInfo> getListOfDownloading() {
        return Util.getFinalDb().findAllByWhere(DownloadInfo.class, "state_int<>?", new String[]{SUCCESS});
    }

    /** The record of url's download, or null. */
    public static DownloadInfo getByUrl(String url) {
        List<DownloadInfo> list = Util.getFinalDb().findAllByWhere(DownloadInfo.class, "downloadUrl=?", new String[]{url});
        // When several rows share a URL, the first one returned is used.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void save(DownloadInfo info) {
        Util.getFinalDb().save(info);
    }

    public static void update(DownloadInfo info) {
        Util.getFinalDb().update(info);
    }
}
