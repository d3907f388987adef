/*
 * Shows a download control as a centred white label whose background colour and text mark its
 * state: the constructor sets the idle look, setProgress the loading look and downloadSuccess the
 * finished one.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

/**
 * The download button of a video or audio: "Download", then the progress, then "Downloaded".
 */
public class VideoDownloadIcon extends TextView {
    public VideoDownloadIcon(Context context) {
        // Delegates so icons built in code get the same styling as inflated ones.
        this(context, null);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        // Padding is in dp; at density 2, 6 dp becomes (int)(6*2+0.5) = 12 px.
        setPadding(Util.toDip(6), Util.toDip(2), Util.toDip(6), Util.toDip(2));
        setBackgroundColor(getResources().getColor(R.color.download_idle));
        setText(R.string.video_download);
    }

    public void setProgress(int progress) {
        setBackgroundColor(getResources().getColor(R.color.download_loading));
        // Nothing enforces order, so a call after downloadSuccess returns to the loading look.
        setText(getResources().getString(R.string.video_download_progress, progress));
    }

    public void downloadSuccess() {
        setBackgroundColor(getResources().getColor(R.color.download_done));
        setText(R.string.video_downloaded);
    }
}
