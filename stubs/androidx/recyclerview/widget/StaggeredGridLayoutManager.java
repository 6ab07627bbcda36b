package androidx.recyclerview.widget;

/** Stand-in for the support library's StaggeredGridLayoutManager: the items in one column. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
}
