/*
 * Shows a single photo in a zoomable PhotoView. It decodes the photo list from the "jsonOBJ"
 * extra, reads the chosen index from "position", and loads that item's URL into the view with
 * Glide.
 */
package br.com.obroria.timefly.main;

import android.os.Bundle;

import br.com.obroria.timefly.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

import model.PhotoItem;

public class VisualActivity extends AppCompatActivity {

    public PhotoView photoView;
    public List<PhotoItem> images = new ArrayList<>();
    public int position = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual);

        this.photoView = findViewById(R.id.ftescolhida);
        // The position must be a valid index into the decoded list, or images.get throws.
        this.position = this.getIntent().getExtras().getInt("position");
        this.images = new JsonHelper().fromJson(this.getIntent().getStringExtra("jsonOBJ"), new PhotoListTypeToken().type);

        Glide.with(this).asDrawable()
                .load(this.images.get(this.position).url)
                .into(this.photoView);

    }
}
