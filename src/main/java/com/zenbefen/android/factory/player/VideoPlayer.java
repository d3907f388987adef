package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the app's players.
 */
public class VideoPlayer {
    public static VideoPlayerBase getStandardPlayer(Context context) {
        return new VideoPlayerBase(context);
    }

    /** The player of a video screen's header; the standard one is the app's only style. */
    public static VideoPlayerBase createVideoPlayer(Context context) {
        return getStandardPlayer(context);
    }
}
