package app.media;

import android.view.View;

import java.util.Objects;

public final class SheetToggleClick implements View.OnClickListener {

    public final MusicFragment owner;

    public SheetToggleClick(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(owner);

        // toggle between expanded (3) and collapsed (4)
        MusicFragment.sheetBehavior
            .setState(MusicFragment.sheetBehavior.J
            == 3
            ? 4
            : 3
        );
    }
}
