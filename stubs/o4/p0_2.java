package o4;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's player (shrunk name), handing the playing on to
 * android.media.MediaPlayer: i adds a listener, U sets the item, b prepares, y(1) repeats it,
 * m tells whether it plays when ready, p gives the state (1 idle, 2 buffering, 3 ready, 4 ended).
 */
public final class p0_2 {
    private final w_2 builder;
    private final List<z1_2.c_2> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private int state = 1;

    public p0_2(w_2 builder) {
        this.builder = builder;
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(3);
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(4));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(1);
            return true;
        });
    }

    private void setState(int newState) {
        state = newState;
        for (z1_2.c_2 listener : listeners) {
            listener.Y(newState);
        }
    }

    public void i(z1_2.c_2 listener) {
        listeners.add(listener);
    }

    public void U(i1_2 item) {
        try {
            mediaPlayer.setDataSource(builder.context, item.uri);
        } catch (Exception e) {
            setState(1);
        }
    }

    public void b() {
        setState(2);
        mediaPlayer.prepareAsync();
    }

    public void y(int repeatMode) {
        mediaPlayer.setLooping(repeatMode == 1);
    }

    public boolean m() {
        return playWhenReady;
    }

    public int p() {
        return state;
    }

    public long getCurrentPosition() {
        return state == 3 || state == 4 ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void play() {
        playWhenReady = true;
        if (state == 3) {
            mediaPlayer.start();
        }
        setState(state);
    }

    public void pause() {
        playWhenReady = false;
        if (state == 3 && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(state);
    }

    public void stop() {
        if (mediaPlayer != null && (state == 3 || state == 4)) {
            mediaPlayer.stop();
        }
        state = 1;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 1;
    }
}
