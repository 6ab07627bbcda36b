/*
 * Click handler for the small play button, disabled while the sheet is expanded; it calls
 * MusicFragment.togglePlayback.
 */
package app.media;

import android.view.View;

public final class PlayPauseSmallClick implements View.OnClickListener {

    public final MusicFragment owner;

    public PlayPauseSmallClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.togglePlayback();
    }
}
