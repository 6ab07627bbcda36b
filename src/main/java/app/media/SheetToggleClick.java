/*
 * Flips the shared player sheet between expanded and collapsed when the open button is clicked.
 */
package app.media;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetToggleClick implements View.OnClickListener {

    public final MusicFragment owner;

    public SheetToggleClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // toggle between expanded and collapsed
        MusicFragment.sheetBehavior
            .setState(MusicFragment.sheetBehavior.state
            == BottomSheetBehavior.STATE_EXPANDED
            ? BottomSheetBehavior.STATE_COLLAPSED
            : BottomSheetBehavior.STATE_EXPANDED
        );
    }
}
