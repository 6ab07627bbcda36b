package androidx.recyclerview.widget;

import android.widget.LinearLayout;

/** Stand-in for the support library's LinearLayoutManager: a list laid out in one direction. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
