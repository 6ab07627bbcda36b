/*
 * Relays the player's end-of-track event to MusicFragment.playNext, which starts the next list
 * entry or wraps to the first.
 */
package app.media;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final MusicFragment owner;

    public CompletionListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        owner.playNext();
    }
}
