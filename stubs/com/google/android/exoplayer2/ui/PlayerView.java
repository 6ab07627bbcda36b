package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for the player library's PlayerView: a surface that shows its player's picture; a tap
 * plays or pauses it.
 */
public class PlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // a tap plays a paused video and pauses a playing one, as the real view's controls do
        setOnClickListener(view -> {
            if (player == null) {
                return;
            }
            if (player.getPlayWhenReady()) {
                player.pause();
            } else {
                player.play();
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setVideoSurfaceHolder(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
