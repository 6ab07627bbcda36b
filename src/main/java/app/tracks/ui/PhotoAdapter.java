/*
 * Binds a list of photo items to RecyclerView rows that show thumbnails loaded with Glide, cropped
 * and rounded. Tapping a thumbnail opens the full viewer through a click listener that gets this
 * adapter and the row's position.
 */
package app.tracks.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.tracks.transform.CropTransform;
import app.tracks.transform.RoundTransform;

import br.com.obroria.timefly.R;

import com.bumptech.glide.Glide;

import java.util.List;

import model.PhotoItem;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public Context context;
    public List<PhotoItem> photos;

    public PhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows, so onBindViewHolder is never called
        // on a null list.
        return photos != null && !photos.isEmpty()
                ? photos.size()
                : 0;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_foto, parent, false);
        return new PhotoHolder(view);
    }

    @SuppressLint({"CheckResult", "RecyclerView"})
    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        PhotoItem photo = photos.get(position);
        // Glide applies the transforms in the order given, so the corners are rounded on the image
        // after it has been cropped.
        Glide.with(context).asDrawable().load(photo.getUrl()).transform(
                new CropTransform(), new RoundTransform()).into(holder.imageView);
        // A new listener is set on every bind, so a recycled view carries the position it shows
        // now.
        holder.imageView.setOnClickListener(new VisualClickListener(this, position));
    }

    public final class PhotoHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
