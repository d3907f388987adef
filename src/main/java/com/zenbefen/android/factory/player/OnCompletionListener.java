package com.zenbefen.android.factory.player;

/**
 * Told when the player has played its video to the end.
 */
public interface OnCompletionListener {
    void onComplement();
}
