/*
 * Builds a two-row player in code and talks to AudioService only through startService intents
 * carrying a COMMAND extra. Once registerReceiver is called, the service's ACTION_STATE broadcasts
 * move the seek bar and switch the play button's label. The URL of the audio last started is kept
 * in AudioSharedPreference under AUDIO_URL, and the play button compares it with this view's url
 * to choose between pause, resume and a fresh play. Callers set the url before the button is
 * tapped, and pair registerReceiver with unregisterReceiver, which also stops the service unless
 * asked to keep playing.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

/**
 * An article's audio player: play/pause, name, time, a download button and a seek bar. It drives
 * AudioService and follows its broadcasts; AUDIO_* are the keys of the player's state in
 * AudioSharedPreference.
 */
public class NewAudioViewLayout extends LinearLayout {
    /**
     * Of these keys, play writes the URL, name and time, and the tap handler reads AUDIO_STATE,
     * comparing it with "pause".
     */
    public static final String AUDIO_STATE = "audio_state";
    public static final String AUDIO_PROGRESS = "audio_progress";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_TIME = "audio_time";

    public interface DownLoadCallBack {
        void download(String url);
    }

    private final AudioSharedPreference preference;
    private final TextView playView, nameView, timeView;
    private final VideoDownloadIcon downloadIcon;
    private final SeekBar seekBar;
    private String url;
    /**
     * touching is true while the user drags the seek bar; registered records whether the receiver
     * is currently registered, so unregistering is done only then.
     */
    private boolean touching, registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The maximum is kept at least 1, so a broadcast with no DURATION (read as 0) still
            // leaves a usable bar: a duration of 0 gives a maximum of 1.
            seekBar.setMax(Math.max(1, intent.getIntExtra(AudioService.DURATION, 0)));
            // While the thumb is being dragged, broadcast positions are ignored so it does not
            // jump back under the finger; the maximum and the state still update.
            if (!touching) {
                seekBar.setProgress(intent.getIntExtra(AudioService.POSITION, 0));
            }
            // A broadcast without a STATE gives null, which setState shows as the play button.
            setState(intent.getStringExtra(AudioService.STATE));
        }
    };

    /** settings and id (the article's) are not needed by this player. */
    public NewAudioViewLayout(Context context, SharedPreferenceService settings, String id) {
        super(context);
        preference = AudioSharedPreference.getInstance(context);
        setOrientation(VERTICAL);
        setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row);
        // Play and time wrap their text, and the name gets weight 1, so it fills the room between
        // them.
        playView = text(context, row, R.string.audio_play, 0);
        nameView = text(context, row, 0, 1);
        timeView = text(context, row, 0, 0);
        downloadIcon = new VideoDownloadIcon(context);
        downloadIcon.setVisibility(GONE);
        row.addView(downloadIcon);
        seekBar = new SeekBar(context);
        seekBar.setVisibility(GONE);
        addView(seekBar);
        // Starts with the look the player has inside the page; setBg switches to the docked look.
        resetBg();
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // own is true only when this view's url is the one last started; with a null url
                // it is false, so the tap falls through to play.
                boolean own = url != null && url.equals(preference.getString(AUDIO_URL, ""));
                // The checks run in order: a playing service is paused only for this view's own
                // audio, and if another view's audio is playing, play() replaces it.
                if (AudioService.playing && own) {
                    command(AudioService.PAUSE);
                } else if ("pause".equals(preference.getString(AUDIO_STATE, "")) && own) {
                    command(AudioService.RESUME);
                } else {
                    play();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                touching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is sent only when the drag ends, as the bar's progress, which is in the
                // same units as the POSITION extra the broadcasts set it from.
                touching = false;
                getContext().startService(new Intent(getContext(), AudioService.class)
                        .putExtra(AudioService.COMMAND, AudioService.SEEK).putExtra(AudioService.POSITION, bar.getProgress()));
            }
        });
    }

    private TextView text(Context context, LinearLayout row, int text, float weight) {
        TextView view = new TextView(context);
        // 0 means no text resource is given; a resource id is never 0.
        if (text != 0) {
            view.setText(text);
        }
        view.setSingleLine();
        view.setPadding(Util.toDip(6), 0, Util.toDip(6), 0);
        // A view with a weight gets width 0 so that the weight alone sizes it; the others wrap
        // their content.
        row.addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void command(String command) {
        getContext().startService(new Intent(getContext(), AudioService.class).putExtra(AudioService.COMMAND, command));
    }

    /** Plays this view's audio from its start. */
    public void play() {
        // Stored before the service starts, so that a later tap, in this view or in another one,
        // recognises which audio is current; the name and time are read from the views.
        preference.putString(AUDIO_URL, url);
        preference.putString(AUDIO_NAME, nameView.getText().toString());
        preference.putString(AUDIO_TIME, timeView.getText().toString());
        getContext().startService(new Intent(getContext(), AudioService.class)
                .putExtra(AudioService.COMMAND, AudioService.PLAY).putExtra(AudioService.URL, url));
        // The button switches to pause at once, without waiting for the first broadcast.
        setState("playing");
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(AudioService.ACTION_STATE);
        // The overload with a flag exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
        registered = true;
    }

    /** Stops following the player; the audio goes on playing when keepPlaying. */
    public void unregisterReceiver(boolean keepPlaying) {
        if (registered) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so the flag is checked first.
            getContext().unregisterReceiver(receiver);
            registered = false;
        }
        if (!keepPlaying) {
            // Stopping the service ends whatever audio it is playing, not only this view's.
            getContext().stopService(new Intent(getContext(), AudioService.class));
        }
    }

    public VideoDownloadIcon getDownloadIcon() {
        return downloadIcon;
    }

    /** Whether the seek bar is being dragged (the screen's swipes wait meanwhile). */
    public boolean getTouchEvent() {
        return touching;
    }

    public void initProgress() {
        seekBar.setProgress(0);
    }

    public void setCacheAudio(boolean cache) {
        Util.setVisibility(downloadIcon, cache ? VISIBLE : GONE);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    /** "playing" (or "play") shows the pause button, anything else the play button. */
    public void setState(String state) {
        playView.setText("playing".equals(state) || "play".equals(state) ? R.string.audio_pause : R.string.audio_play);
    }

    public void showSeekbar() {
        Util.setVisibility(seekBar, VISIBLE);
    }

    public void setDownload(final DownLoadCallBack callBack) {
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url is read when the icon is clicked, so a setUrl made after setDownload still
                // applies.
                callBack.download(url);
            }
        });
    }

    /** The look of the player docked at the top of the screen. */
    public void setBg() {
        setBackgroundColor(getResources().getColor(R.color.audio_docked_bg));
    }

    /** The look of the player in the page. */
    public void resetBg() {
        setBackgroundColor(getResources().getColor(R.color.audio_inline_bg));
    }
}
