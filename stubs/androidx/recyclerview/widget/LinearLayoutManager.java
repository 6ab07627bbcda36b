package androidx.recyclerview.widget;

/** Stand-in for the support library's LinearLayoutManager: 0 horizontal, 1 vertical. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
