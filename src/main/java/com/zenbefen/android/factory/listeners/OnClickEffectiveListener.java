package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click and drops the repeats that follow within half a second.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick = -MIN_INTERVAL;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}
