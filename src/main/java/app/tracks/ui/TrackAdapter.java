/*
 * Shows song items as cards with artist, title and cover, and remembers one selected row both by
 * position and by holder. Binding and recycling keep the highlight on whichever holder now shows
 * the selected position. TrackClickListener changes the selection and receives the SongListener,
 * which it casts to a music fragment to start playback.
 */
package app.tracks.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obroria.timefly.R;

import com.bumptech.glide.Glide;

import java.util.List;

import listener.SongListener;
import model.SongItem;

public final class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {

    public final Context context;
    public final List<SongItem> tracks;
    public final SongListener callback;
    public TrackHolder selectedHolder;
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    public int selectedPosition = -1;

    public TrackAdapter(Context context, List<SongItem> tracks, SongListener callback) {
        this.context = context;
        this.tracks = tracks;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_track, parent, false);
        return new TrackHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        SongItem track = tracks.get(position);
        holder.artistName.setText(track.getArtistName());
        holder.title.setText(track.getTitle());
        Glide.with(context).load(track.getCoverUrl()).into(holder.cover);
        // The last row hides its bottom separator; with 5 tracks, only position 4 does.
        holder.separator.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // Holders are reused, so every bind either highlights the row or resets its colors;
        // otherwise a recycled card could keep another row's highlight.
        if (selectedPosition == position) {
            selectedHolder = holder;
            highlightSelected();
        } else unhighlight(holder);

        holder.itemView.setOnClickListener(new TrackClickListener(this, holder, track));
    }

    @Override
    public void onViewRecycled(@NonNull TrackHolder holder) {
        // When the holder of the selected row is recycled, it is reset and forgotten, so
        // highlightSelected will not recolor a view that now shows another song.
        if (selectedPosition == holder.getAdapterPosition()) {
            unhighlight(selectedHolder);
            selectedHolder = null;
        }
    }

    /**
     * Restores the white title, the gray artist and the hidden indicator. A null holder is
     * ignored, so this can take selectedHolder before anything is selected.
     */
    public void unhighlight(TrackHolder holder) {
        if (holder != null) {
            holder.title.setTextColor(Color.WHITE);
            holder.artistName.setTextColor(Color.GRAY);
            holder.indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Colors only the remembered holder, not the row at selectedPosition; with no holder, nothing
     * changes.
     */
    public void highlightSelected() {
        if (selectedHolder != null) {
            int color = context.getResources().getColor(R.color.laranja, null);
            selectedHolder.title.setTextColor(color);
            selectedHolder.artistName.setTextColor(color);
            selectedHolder.indicator.setVisibility(View.VISIBLE);
        }
    }

    public static final class TrackHolder extends RecyclerView.ViewHolder {

        public TextView artistName, title;
        public ImageFilterView cover;
        public View indicator, separator;

        public TrackHolder(View view) {
            super(view);
            artistName = view.findViewById(R.id.txtArtistName);
            title = view.findViewById(R.id.txtTitle);
            cover = view.findViewById(R.id.imgSong);
            indicator = view.findViewById(R.id.indicator);
            separator = view.findViewById(R.id.separatorBottom);
        }
    }
}
