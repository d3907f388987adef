/*
 * Queues downloads on a single worker thread so that they run strictly one after another. addTask
 * skips a URL that already has a record, unless that record failed or was cancelled, and saves new
 * records as WAITING. download then fetches either every segment of an m3u8 playlist, saved as
 * seg0.ts, seg1.ts and so on, or one media file. It finishes by writing a local playlist that
 * names the local files. Every change of state or progress is written to the database and then
 * announced through DataChanger.
 */
package com.zenbefen.android.factory.videocache.util;

import com.lidroid.xutils.http.HttpHandler.State;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one at a time into the record's folder: an m3u8 playlist with its segments, or a
 * single file, either way kept with a local playlist m3u8File.m3u8 that VideoServer serves. Keeps
 * the record up to date and tells DataChanger at every step.
 */
public class DownloadManager {
    public static final String PLAYLIST = "m3u8File.m3u8";
    private static final DownloadManager instance = new DownloadManager();
    /**
     * With one thread, queued tasks wait their turn, and a second addTask for a URL already
     * waiting returns early because its record exists.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadManager getInstance() {
        return instance;
    }

    /** Starts the download unless its URL is recorded already; a failed or cancelled one starts again. */
    public void addTask(DownloadInfo info) {
        DownloadInfo old = DownloadDBHelper.getByUrl(info.getDownloadUrl());
        if (old == null) {
            info.setState_int(State.WAITING.ordinal());
            DownloadDBHelper.save(info);
        } else {
            // Maps the stored ordinal back to its State.
            State state = State.valueOf(old.getState_int());
            // Waiting, loading and finished records return here without being queued again.
            if (state != State.FAILURE && state != State.CANCELLED) {
                return;
            }
            // The stored record is reused, so later updates reach the existing row.
            info = old;
        }
        final DownloadInfo task = info;
        // Listeners see the new or restarted record before the worker starts on it.
        DataChanger.getInstance().postDataChanged();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(DownloadInfo info) {
        try {
            File dir = new File(info.getFileSavePath());
            dir.mkdirs();
            String url = info.getDownloadUrl();
            set(info, State.LOADING, 0);
            StringBuilder playlist = new StringBuilder();
            // Only the URL's path decides, so a query string after ".m3u8" still counts as a
            // playlist.
            if (new URL(url).getPath().endsWith(".m3u8")) {
                String[] lines = DataRequestUtil.get(url).split("\r?\n");
                List<String> segments = new ArrayList<>();
                // This first pass only counts the segment lines (not blank, not starting with "#")
                // so that progress can be scaled.
                for (String line : lines) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        segments.add(line.trim());
                    }
                }
                int done = 0;
                for (String line : lines) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        String name = "seg" + done + ".ts";
                        fetch(new URL(new URL(url), line.trim()), new File(dir, name));
                        // Progress after each segment is done*99/count, so 3 of 10 gives 29, and
                        // 100 comes only once the playlist file is written.
                        playlist.append(name).append('\n');
                        set(info, State.LOADING, ++done * 99 / segments.size());
                    } else {
                        // Tags and blank lines are copied as they are, so the local playlist keeps
                        // its timing while naming the local segments.
                        playlist.append(line).append('\n');
                    }
                }
            } else {
                String name = "media" + url.substring(url.lastIndexOf('.')).replaceAll("[^.\\w]", "");
                fetch(new URL(url), new File(dir, name));
                // The single file is wrapped in a one-entry playlist whose EXTINF is the duration
                // in whole seconds, so 95500 ms gives 95.
                playlist.append("#EXTM3U\n#EXTINF:").append(info.getDuration() / 1000).append(",\n")
                        .append(name).append("\n#EXT-X-ENDLIST\n");
            }
            // The local playlist is written last, after every file is in place.
            try (OutputStream out = new FileOutputStream(new File(dir, PLAYLIST))) {
                out.write(playlist.toString().getBytes("UTF-8"));
            }
            set(info, State.SUCCESS, 100);
        } catch (Exception e) {
            set(info, State.FAILURE, info.getProgress());
        }
    }

    /**
     * Copies the URL's content into the file, replacing any earlier copy; an error propagates so
     * that download marks the record FAILURE and keeps its last progress.
     */
    private static void fetch(URL url, File file) throws Exception {
        try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
            Util.copy(in, out);
        }
    }

    /**
     * Each change is saved to the record's row before DataChanger is told.
     */
    private static void set(DownloadInfo info, State state, int progress) {
        info.setState_int(state.ordinal());
        info.setProgress(progress);
        DownloadDBHelper.update(info);
        DataChanger.getInstance().postDataChanged();
    }
}
