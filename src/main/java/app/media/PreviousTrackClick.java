/*
 * Click handler for the full-size previous button; MusicFragment.playPrevious wraps from the first
 * track to the last.
 */
package app.media;

import android.view.View;

public final class PreviousTrackClick implements View.OnClickListener {

    public final MusicFragment owner;

    public PreviousTrackClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.playPrevious();
    }
}
