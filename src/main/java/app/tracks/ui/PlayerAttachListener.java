/*
 * Ties a video holder's player to its view's window attachment. On detach the player is paused,
 * stopped and released. On reattach a player is built again for the same video and started.
 */
package app.tracks.ui;

import android.view.View;

import model.VideoItem;

public final class PlayerAttachListener implements View.OnAttachStateChangeListener {

    public final VideoAdapter host;
    public final VideoAdapter.VideoHolder holder;
    public final VideoItem video;

    public PlayerAttachListener(VideoAdapter host, VideoAdapter.VideoHolder holder, VideoItem video) {
        this.host = host;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Nothing happens when no player is set. Otherwise the old player is stopped and released
        // before setupPlayer is called for the same video.
        if (holder.playerView.getPlayer() != null) {
            holder.playerView.getPlayer().stop();
            holder.playerView.getPlayer().release();
            host.setupPlayer(holder, video);
            holder.playerView.getPlayer().play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (holder.playerView.getPlayer() != null) {
            holder.playerView.getPlayer().pause();
            holder.playerView.getPlayer().stop();
            holder.playerView.getPlayer().release();
        }
    }
}
