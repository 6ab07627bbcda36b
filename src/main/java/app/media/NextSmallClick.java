/*
 * Click handler for the small next button, enabled only while the sheet isn't expanded; it calls
 * MusicFragment.playNext.
 */
package app.media;

import android.view.View;

public final class NextSmallClick implements View.OnClickListener {

    public final MusicFragment owner;

    public NextSmallClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.playNext();
    }
}
