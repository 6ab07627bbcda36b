package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a scrolling list that makes and binds one
 * holder per item, and binds them again when its adapter's data changes.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout items;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        items.setOrientation(layoutManager.orientation);
    }

    /**
     * The flag is ignored in this stub.
     */
    public void setHasFixedSize(boolean fixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.observer = this::bindAll;
        items.removeAllViews();
        holders.clear();
        bindAll();
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            ViewHolder holder = holders.remove(holders.size() - 1);
            adapter.onViewRecycled(holder);
            items.removeView(holder.itemView);
        }
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // viewType is always 0 here, unlike AndroidX, which passes
                // getItemViewType(position); each item gets its own holder, not only the visible
                // ones.
                ViewHolder holder = adapter.onCreateViewHolder(items, 0);
                holders.add(holder);
                items.addView(holder.itemView);
            }
            ViewHolder holder = holders.get(position);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
        }
    }

    /** Scrolls to the item at that position. */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            scrollTo(0, holders.get(position).itemView.getTop());
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public Runnable observer;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onViewRecycled(VH holder) {
        }

        /** The data changed: the list binds its items again. */
        public final void notifyDataSetChanged() {
            // The items are bound again at once, where AndroidX waits for the next layout pass.
            if (observer != null) {
                observer.run();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
