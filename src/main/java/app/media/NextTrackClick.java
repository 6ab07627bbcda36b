/*
 * Click handler for the full-size next button; MusicFragment.playNext wraps from the last track to
 * the first.
 */
package app.media;

import android.view.View;

public final class NextTrackClick implements View.OnClickListener {

    public final MusicFragment owner;

    public NextTrackClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.playNext();
    }
}
