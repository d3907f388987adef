/*
 * onStartCommand routes each command. PLAY builds a fresh MediaPlayer for the URL and prepares it
 * asynchronously; PAUSE, RESUME and SEEK act on the current player and do nothing when there is
 * none. Every change of playing goes through setPlaying, which cancels the pending tick and runs
 * it at once. So each new state is told immediately, then repeated every second only while
 * playing.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.views.NewAudioViewLayout;

/**
 * Plays an article's audio with MediaPlayer, driven by commands (play a URL, pause, resume, seek).
 * It keeps its state in AudioSharedPreference under NewAudioViewLayout's AUDIO_* keys and tells
 * it by the broadcast ACTION_STATE every second while playing.
 */
public class AudioService extends Service {
    public static final String ACTION_STATE = "com.zenbefen.android.factory.AUDIO_STATE";
    public static final String COMMAND = "command", URL = "url", POSITION = "position", DURATION = "duration", STATE = "state";
    public static final String PLAY = "play", PAUSE = "pause", RESUME = "resume", SEEK = "seek";
    /**
     * Static, so it is shared by all code in the process; onDestroy resets it to false.
     */
    public static boolean playing;

    private MediaPlayer player;
    private AudioSharedPreference preference;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reports once either way but reposts itself only while playing, so a pause
            // is told once and the ticking stops.
            tell(playing ? "playing" : "pause");
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        preference = AudioSharedPreference.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as carrying no command.
        String command = intent == null ? null : intent.getStringExtra(COMMAND);
        // PLAY needs no existing player. The other commands are skipped when there is none, so a
        // PAUSE before any PLAY does nothing.
        if (PLAY.equals(command)) {
            play(intent.getStringExtra(URL));
        } else if (player != null && PAUSE.equals(command)) {
            player.pause();
            setPlaying(false);
        } else if (player != null && RESUME.equals(command)) {
            player.start();
            setPlaying(true);
        } else if (player != null && SEEK.equals(command)) {
            // Seeking changes no state; while playing, the next tick reports the new position.
            player.seekTo(intent.getIntExtra(POSITION, 0));
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // The old player is released first, so only one player exists at a time.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once prepared, and only then does playing turn true.
                mp.start();
                setPlaying(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                preference.putInt(NewAudioViewLayout.AUDIO_PROGRESS, 0);
                setPlaying(false);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlaying(false);
                return true;
            }
        });
        try {
            // setDataSource or prepareAsync can throw, for example on a bad URL. The exception is
            // caught and told as pause.
            player.setDataSource(url);
            player.prepareAsync();
            // While preparing, AUDIO_STATE reads "play" before any tick has run.
            preference.putString(NewAudioViewLayout.AUDIO_STATE, "play");
        } catch (Exception e) {
            setPlaying(false);
        }
    }

    private void setPlaying(boolean now) {
        playing = now;
        // Removing the pending tick first keeps a single tick chain; otherwise each
        // setPlaying(true) would start another one-second loop.
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void tell(String state) {
        // Both stay 0 when the player cannot report, for example before it is prepared, or when it
        // is null (the NullPointerException is a RuntimeException and is caught).
        int position = 0, duration = 0;
        try {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        } catch (RuntimeException e) {
            // not prepared
        }
        preference.putString(NewAudioViewLayout.AUDIO_STATE, state);
        preference.putInt(NewAudioViewLayout.AUDIO_PROGRESS, position);
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(ACTION_STATE).setPackage(getPackageName()).putExtra(STATE, state)
                .putExtra(POSITION, position).putExtra(DURATION, duration));
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        release();
        playing = false;
        // Within this service, "stop" is written only here.
        preference.putString(NewAudioViewLayout.AUDIO_STATE, "stop");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is controlled only through startService commands.
        return null;
    }
}
