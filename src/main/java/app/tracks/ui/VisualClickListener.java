/*
 * Opens the photo viewer activity with the whole photo list serialized to JSON, plus the index of
 * the tapped photo.
 */
package app.tracks.ui;

import android.content.Intent;
import android.view.View;

import br.com.obroria.timefly.main.VisualActivity;

import json.JsonHelper;

public final class VisualClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public VisualClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VisualActivity.class);
        // Every photo goes into this extra, so the position sent next is an index into that list.
        intent.putExtra("jsonOBJ", new JsonHelper().toJson(adapter.photos));
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
