/*
 * Click handler for the full-size play button; MusicFragment.togglePlayback pauses or resumes and
 * updates both play icons.
 */
package app.media;

import android.view.View;

public final class PlayPauseClick implements View.OnClickListener {

    public final MusicFragment owner;

    public PlayPauseClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.togglePlayback();
    }
}
