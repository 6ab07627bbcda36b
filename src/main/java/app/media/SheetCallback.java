/*
 * Reacts to the player sheet's moves: hiding it tears down playback and the selection, every state
 * change enables the small controls only while the sheet is not expanded, and sliding rotates the
 * open button and fades the mini-player views.
 */
package app.media;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final MusicFragment owner;

    public SheetCallback(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        // hidden: stop playback and clear the selection
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Pending ticks must be removed before the player is nulled, because handleMessage
            // reads the player without checking it.
            owner.handler.removeMessages(12345);

            if (owner.player != null) {
                owner.player.release();
                owner.player = null;
            }

            owner.songAdapter.unhighlight(
                owner.songAdapter.selectedHolder
            );

            // With -1, the next playNext computes 0 and starts from the first track.
            owner.songAdapter.selectedPosition = -1;
            owner.songAdapter.selectedHolder = null;
            owner.rotateAnimator.pause();
        }

        // the small controls only work while the sheet is not expanded
        boolean smallControlsEnabled = newState != BottomSheetBehavior.STATE_EXPANDED;

        owner.playSmallButton.setEnabled(smallControlsEnabled);
        owner.nextSmallButton.setEnabled(smallControlsEnabled);
        owner.previousSmallButton.setEnabled(smallControlsEnabled);
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
        // slideOffset runs from 0 when collapsed to 1 when expanded: the button turns up to 180
        // degrees, and alpha 1 − 1.5 × offset gives 1 at 0, 0.25 at 0.5 and 0 at two thirds.
        owner.openButton.setRotation(slideOffset * 180);
        slideOffset = 1 - slideOffset * 1.5f;
        owner.progressBar.setAlpha(slideOffset);
        owner.titleLayout.setAlpha(slideOffset);
    }
}
