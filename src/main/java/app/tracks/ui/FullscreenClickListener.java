/*
 * Toggles the video screen between portrait and sensor-driven landscape, swapping the button icon
 * and flipping the fullscreen flag kept in the shared preferences wrapper.
 */
package app.tracks.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.obroria.timefly.R;

import util.ConfigStore;

public final class FullscreenClickListener implements View.OnClickListener {

    public final VideoAdapter host;
    public final VideoAdapter.VideoHolder holder;

    public FullscreenClickListener(VideoAdapter host, VideoAdapter.VideoHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag as read before any change decides the direction: true means the screen is
        // fullscreen now, so it returns to portrait and shows the enter-fullscreen icon.
        boolean full = host.preferencesStore.isFullscreen();
        if (full) {
            holder.fullscreenButton.setImageDrawable(ContextCompat.getDrawable(
                    host.context, R.drawable.ic_baseline_fullscreen));
            host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            holder.fullscreenButton.setImageDrawable(ContextCompat.getDrawable(host.context, R.drawable.ic_baseline_fullscreen_exit));
            host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        ConfigStore prefs = host.preferencesStore;
        // Reads the still-unchanged flag again and stores its inverse, so each click flips it
        // exactly once.
        prefs.editor.putBoolean("isFullScreen", !prefs.isFullscreen());
        prefs.editor.commit();
    }
}
