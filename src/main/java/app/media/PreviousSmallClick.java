/*
 * Click handler for the small previous button, disabled while the sheet is expanded; it calls
 * MusicFragment.playPrevious.
 */
package app.media;

import android.view.View;

public final class PreviousSmallClick implements View.OnClickListener {

    public final MusicFragment owner;

    public PreviousSmallClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.playPrevious();
    }
}
