package com.zenbefen.android.factory.player;

/**
 * The screen that hosts a player: the player's buttons and its need of a URL reach it here.
 */
public interface VideoPlayListener {
    void share();

    void comment();

    /** The player is about to play videoUrl: the host picks the copy to play and sets it. */
    void loadVideoUrl(String videoUrl);

    void fullScreen();

    /** Back from full screen. */
    void back();
}
