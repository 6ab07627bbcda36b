/*
 * Handles a tap on a track card. It highlights the card at once, collapses the music fragment's
 * bottom sheet and shows a loading state. Half a second later it moves the adapter's selection to
 * this holder and has the fragment play the song.
 */
package app.tracks.ui;

import android.os.Handler;
import android.view.View;

import app.media.MusicFragment;

import br.com.obroria.timefly.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import model.SongItem;

public final class TrackClickListener implements View.OnClickListener {

    public final TrackAdapter adapter;
    public final TrackAdapter.TrackHolder holder;
    public final SongItem track;

    public TrackClickListener(TrackAdapter adapter, TrackAdapter.TrackHolder holder, SongItem track) {
        this.adapter = adapter;
        this.holder = holder;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        int color = adapter.context.getResources().getColor(R.color.laranja, null);
        holder.artistName.setTextColor(color);
        holder.title.setTextColor(color);
        holder.indicator.setVisibility(View.VISIBLE);
        MusicFragment.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        MusicFragment.titleView.setText("Abrindo...");
        MusicFragment.descView.setText(track.getTitle());
        MusicFragment.loadingBar.setVisibility(View.VISIBLE);
        // After the 500 ms delay, the previous holder is unhighlighted first so only one card
        // stays colored; any exception thrown inside the block is discarded.
        new Handler().postDelayed(() -> {
            try {
                adapter.unhighlight(adapter.selectedHolder);
                // The position is read when the delay ends, so it reflects where the holder sits
                // at that moment.
                adapter.selectedPosition = holder.getAdapterPosition();
                adapter.selectedHolder = holder;
                MusicFragment musicFragment = (MusicFragment) adapter.callback;
                musicFragment.playSong(track);
                adapter.highlightSelected();
            } catch (Exception e) {
            }
        }, 500);
    }
}
