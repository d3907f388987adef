/*
 * The constructor builds the whole view tree in code, in stacking order: the VideoView at the
 * bottom, then the cover and advert images, then the control bar pinned to the bottom, then the
 * retry text over everything. The host drives playback: initAdData shows the advert and then asks
 * the host through VideoPlayListener.loadVideoUrl for the copy to play. The host answers with
 * setVideoUrl, and for a local copy it calls setDownloadInfo after that. Full screen belongs to
 * the host too: the player only asks with fullScreen or back, and learns the result through
 * onOrientationLandscape or onOrientationPortrait. The host must forward onPause, onResume, onStop
 * and onDestroy.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;

import java.util.Map;

/**
 * The app's video player: a VideoView with a picture that can lie over it, an advert before
 * playing, and a bar of controls (play/pause, title, time, share, comment, full screen). It
 * fills the place its host gives it; the host resizes that place for full screen.
 */
public class VideoPlayerBase extends RelativeLayout {
    private final VideoView videoView;
    private final ImageView imageOnVideo;
    private final ImageView adView;
    /**
     * retryView covers the whole player. It appears after a playback error or an empty URL, and a
     * click on it asks the host for the URL again.
     */
    private final TextView playView, titleView, timeView, fullView, retryView;
    private final OrientationEventListener orientationListener;
    private VideoPlayListener playListener;
    private OnCompletionListener completionListener;
    /**
     * The last value given to setVideoUrl, even when empty; retry hands it back to the host.
     */
    private String videoUrl;
    /**
     * Set only for a local copy, after setVideoUrl, which clears it. It is where the watched time
     * is saved.
     */
    private DownloadInfo downloadInfo;
    /**
     * Kept so that onDestroy can cancel an advert that has not finished.
     */
    private Runnable adPlay;
    /**
     * full mirrors what the host last reported, not what the player asked for. wasPlaying is set
     * by onPause so that onResume restarts only what onPause stopped.
     */
    private boolean full, autoRotate, hasFixedActionBar, wasPlaying;
    /**
     * duration is in ms and stays 0 until known. play_position is the ms to seek to at the next
     * prepare; completion resets it to 0.
     */
    private long duration, play_position;

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // The player fills whatever parent it is added to, so its size always comes from the host.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        LayoutParams center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        // Children draw in the order they are added, so the video is at the bottom and each later
        // child covers it.
        addView(videoView, center);
        imageOnVideo = addImage(context);
        // The advert is added after the cover image so that it lies on top of the cover.
        adView = addImage(context);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Semi-transparent black, so the video still shows through the bar.
        bar.setBackgroundColor(0x99000000);
        playView = addButton(context, bar, R.string.player_play, 0);
        // Only the title has weight 1. It takes the room the other buttons leave, and its single
        // line gets cut off instead of pushing them out of the bar.
        titleView = addButton(context, bar, 0, 1);
        timeView = addButton(context, bar, 0, 0);
        addButton(context, bar, R.string.player_share, 0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.share();
                }
            }
        });
        addButton(context, bar, R.string.player_comment, 0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.comment();
                }
            }
        });
        fullView = addButton(context, bar, R.string.player_full, 0);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(36));
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);
        // The retry text is added to the player itself, last and stretched to fill it, so when
        // visible it covers everything and catches the clicks.
        retryView = addButton(context, this, R.string.player_retry, 0);
        retryView.setGravity(Gravity.CENTER);
        retryView.setVisibility(GONE);

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the VideoView's real state, not the button's label.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playView.setText(R.string.player_play);
                    // Pausing records how far a local copy was watched; starting records nothing.
                    saveWatchedTime();
                } else {
                    videoView.start();
                    playView.setText(R.string.player_pause);
                }
            }
        });
        fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    // This only asks. full changes only when the host calls onOrientationLandscape
                    // or onOrientationPortrait, so without a listener the button does nothing.
                    if (full) {
                        playListener.back();
                    } else {
                        playListener.fullScreen();
                    }
                }
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does not replay by itself. It asks the host to resolve videoUrl again, and
                // the host's setVideoUrl restarts playback. With no listener, the retry text just
                // hides.
                retryView.setVisibility(GONE);
                if (playListener != null) {
                    playListener.loadVideoUrl(videoUrl);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resumes at a position given by setPlay_position or saved by onPause; for
                // example, 90000 seeks to 1:30.
                if (play_position > 0) {
                    videoView.seekTo((int) play_position);
                }
                // A duration given earlier through setmDuration wins; the media's own duration is
                // used only when none was given.
                if (duration == 0 && mp != null) {
                    setmDuration(mp.getDuration());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reset so that the next prepare starts from the beginning.
                play_position = 0;
                playView.setText(R.string.player_play);
                if (completionListener != null) {
                    completionListener.onComplement();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called. The retry text is the only
                // sign of the error.
                retryView.setVisibility(VISIBLE);
                return true;
            }
        });
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Turning the device acts only while autoRotate is on, a host listens and the
                // video is playing. ORIENTATION_UNKNOWN, as when the device lies flat, is ignored.
                if (!autoRotate || playListener == null || degrees == ORIENTATION_UNKNOWN || !videoView.isPlaying()) {
                    return;
                }
                // The bands leave dead zones so that small tilts change nothing: 90 degrees counts
                // as landscape, 10 or 350 as upright, and 45 as neither.
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 20 || degrees > 340;
                // Asks only for a change: full screen when landscape and not full, back when
                // upright and full.
                if (landscape && !full) {
                    playListener.fullScreen();
                } else if (upright && full) {
                    playListener.back();
                }
            }
        };
    }

    /**
     * The image starts hidden, crop-fills the whole player, and lies over every child added before
     * it.
     */
    private ImageView addImage(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setVisibility(GONE);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return image;
    }

    /**
     * A text of 0 means no label. A weight above 0 gives width 0 inside a LinearLayout so that the
     * weight alone sizes the view. Any other parent gets the view stretched to fill it, as the
     * retry text is.
     */
    private TextView addButton(Context context, ViewGroup parent, int text, float weight) {
        TextView view = new TextView(context);
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        view.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        if (parent instanceof LinearLayout) {
            parent.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        } else {
            parent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * The module the player plays for and its portrait size. This player fills the place its host
     * gives it and looks the same for every module, so it keeps none of them.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int screenWidth) {
        return this;
    }

    public VideoPlayerBase setProgramName(String name) {
        titleView.setText(name);
        return this;
    }

    /** Whether turning the device turns the player to full screen and back. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // If the sensor cannot report orientation, the listener stays disabled even though
        // autoRotate is true.
        if (autoRotate && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
        return this;
    }

    /** The screen keeps its own bar above the player: the title shows only in full screen. */
    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        updateBar();
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public ImageView getImageOnVideoView() {
        return imageOnVideo;
    }

    public void setmDuration(long duration) {
        this.duration = duration;
        // Formats ms as minutes:seconds with no hours part: 125000 gives 2:05 and 3725000 gives
        // 62:05.
        timeView.setText(String.format("%d:%02d", duration / 60000, duration / 1000 % 60));
    }

    /** Where playing starts (ms) when the video is next prepared. */
    public void setPlay_position(long position) {
        this.play_position = position;
    }

    public long getCurrentPosition() {
        int position = videoView.getCurrentPosition();
        // VideoView reports 0 before it has a position, for example before preparing. The pending
        // start position is then returned, so saving it keeps the resume point.
        return position > 0 ? position : play_position;
    }

    /** What a play statistics service would be told (whether, and of which item); the app has none. */
    public VideoPlayerBase setUploadData(boolean upload, String id, String column_id, String title, String brief) {
        return this;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        // A new URL drops the old download record, so a local copy's record must be set after this
        // call or its watched time goes unsaved.
        downloadInfo = null;
        // A null or empty URL shows retry and plays nothing.
        if (TextUtils.isEmpty(url)) {
            retryView.setVisibility(VISIBLE);
            return;
        }
        retryView.setVisibility(GONE);
        setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        // Starting before preparation makes VideoView play as soon as it is prepared, and the
        // label switches to pause at once.
        videoView.start();
        playView.setText(R.string.player_pause);
    }

    /** The download record of the local copy that now plays: how far it was watched is kept on it when playing stops. */
    public void setDownloadInfo(DownloadInfo info) {
        downloadInfo = info;
    }

    private void saveWatchedTime() {
        if (downloadInfo != null) {
            // Stores the position in ms on the record and writes the record through
            // DownloadDBHelper. With no local copy, nothing is stored.
            downloadInfo.setWatched_time(getCurrentPosition());
            DownloadDBHelper.update(downloadInfo);
        }
    }

    public void setPlayBean(PlayBean bean) {
        // A null bean behaves like an empty URL: the retry text appears.
        setVideoUrl(bean == null ? null : bean.getM3u8());
    }

    /** Shows the advert (when there is one) for its time, then asks the host for the video's copy. */
    public void initAdData(final AdBaseBean ad, final PlayBean bean) {
        // The end step is built first so that both paths share it: the one with no advert and the
        // one that waits out the advert's delay.
        adPlay = new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(GONE);
                if (playListener != null) {
                    // With a listener, the host picks the copy and answers with setVideoUrl;
                    // without one, the stream URL plays directly. In both cases bean must not be
                    // null.
                    playListener.loadVideoUrl(bean.getM3u8());
                } else {
                    setPlayBean(bean);
                }
            }
        };
        // With no advert, playback is requested at once, inside this call.
        if (ad == null) {
            adPlay.run();
            return;
        }
        adView.setVisibility(VISIBLE);
        ImageLoaderUtil.loadingImg(getContext(), ad.getPic(), adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(getContext(), "", ad.getLink(), "", null);
            }
        });
        // ad.getTime() is in seconds; ADJsonUtil's default of 3 waits 3000 ms.
        postDelayed(adPlay, ad.getTime() * 1000L);
    }

    public boolean isFull() {
        return full;
    }

    /**
     * The host calls this after it has put the player into full screen; the player changes no size
     * of its own.
     */
    public void onOrientationLandscape() {
        full = true;
        fullView.setText(R.string.player_exit_full);
        updateBar();
    }

    public void onOrientationPortrait() {
        full = false;
        fullView.setText(R.string.player_full);
        updateBar();
    }

    private void updateBar() {
        // The title shows in full screen, or whenever the screen has no fixed bar. INVISIBLE
        // rather than GONE keeps the title's weighted space, so the buttons after it stay on the
        // right.
        Util.setVisibility(titleView, full || !hasFixedActionBar ? VISIBLE : INVISIBLE);
    }

    public void onPause() {
        // Only a playing video is paused and remembered. Its position goes into play_position so
        // that a later re-prepare seeks back to it.
        wasPlaying = videoView.isPlaying();
        if (wasPlaying) {
            play_position = getCurrentPosition();
            videoView.pause();
            saveWatchedTime();
        }
    }

    public void onResume() {
        if (wasPlaying) {
            // Restarts only what onPause stopped, so a video the user paused before leaving stays
            // paused.
            videoView.start();
            wasPlaying = false;
        }
    }

    public void onStop() {
        // The sensor stays off after this until setAutoRoate(true) is called again; onResume does
        // not turn it back on.
        orientationListener.disable();
    }

    public void onDestroy() {
        orientationListener.disable();
        // Cancels an advert that has not finished, so it cannot ask the host for a URL once the
        // screen is gone.
        removeCallbacks(adPlay);
        videoView.stopPlayback();
    }
}
