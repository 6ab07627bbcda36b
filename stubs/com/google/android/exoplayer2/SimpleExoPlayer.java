package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's player, handing the playing on to android.media.MediaPlayer.
 */
public final class SimpleExoPlayer implements ExoPlayer {
    private final ExoPlayer.Builder builder;
    private final List<Player.Listener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    public SimpleExoPlayer(ExoPlayer.Builder builder) {
        this.builder = builder;
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Errors only move the player to STATE_IDLE; no onPlayerError is sent, as this stub's
            // Listener lacks it.
            setState(STATE_IDLE);
            return true;
        });
    }

    private void setState(int newState) {
        state = newState;
        for (Player.Listener listener : listeners) {
            listener.onPlaybackStateChanged(newState);
        }
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem item) {
        try {
            mediaPlayer.setDataSource(builder.context, item.uri);
        } catch (Exception e) {
            setState(STATE_IDLE);
        }
    }

    public void prepare() {
        setState(STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    public void setRepeatMode(int repeatMode) {
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return state == STATE_READY || state == STATE_ENDED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void play() {
        playWhenReady = true;
        if (state == STATE_READY) {
            mediaPlayer.start();
        }
        // play and pause report the unchanged state to every listener, where ExoPlayer reports
        // only real changes.
        setState(state);
    }

    public void pause() {
        playWhenReady = false;
        if (state == STATE_READY && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(state);
    }

    public void stop() {
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            mediaPlayer.stop();
        }
        // stop and release set STATE_IDLE without telling the listeners, unlike ExoPlayer.
        state = STATE_IDLE;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }
}
