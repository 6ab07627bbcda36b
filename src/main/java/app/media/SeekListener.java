/*
 * Turns user drags on the seek bar into player seeks and mirrors the position on the small
 * progress bar.
 */
package app.media;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MusicFragment owner;

    public SeekListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The units are milliseconds because playSong sets the max to the duration; the 100 ms
        // ticks set progress with fromUser false, so they never trigger a seek.
        if (fromUser) {
            owner.player.seekTo(progress);
            owner.progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
