/*
 * Once the player is prepared, shows the track length in the fragment's duration label and hides
 * the shared loading bar; a null player instead shows a not-found message.
 */
package app.media;

import android.media.MediaPlayer;
import android.text.format.DateUtils;
import android.view.View;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final MusicFragment owner;

    public PreparedListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {

        if (mediaPlayer != null) {
            // getDuration is in milliseconds and formatElapsedTime takes seconds: 185000 ms gives
            // 185, shown as 03:05.
            String duration = DateUtils.formatElapsedTime(
                mediaPlayer.getDuration() / 1000
            );
            owner.durationText.setText(duration);
        }else {
            owner.messenger.showMessage(
                "Música não encontrada!"
            );
        }

        MusicFragment.loadingBar.setVisibility(View.GONE);
    }
}
