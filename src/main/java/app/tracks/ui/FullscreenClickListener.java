package app.tracks.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import app.config.ConfigStore;
import app.tracks.util.ResourceHelper;

import br.com.obroria.timefly.R;

public final class FullscreenClickListener implements View.OnClickListener {

    public final VideoAdapter host;
    public final VideoAdapter.VideoHolder holder;

    public FullscreenClickListener(VideoAdapter host, VideoAdapter.VideoHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean full = host.prefs.isFullScreen();
        if (full) {
            holder.screen.setImageDrawable(ResourceHelper.DrawableLoader.load(
                    host.context, R.drawable.ic_baseline_fullscreen));
            host.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            holder.screen.setImageDrawable(ResourceHelper.DrawableLoader.load(host.context, R.drawable.ic_baseline_fullscreen_exit));
            host.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        ConfigStore prefs = host.prefs;
        prefs.editor.putBoolean("isFullScreen", !prefs.isFullScreen());
        prefs.editor.commit();
    }
}
