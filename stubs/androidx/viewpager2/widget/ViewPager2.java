package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the support library's ViewPager2: shows one page of a RecyclerView adapter; a
 * swipe left or right moves to the next or previous page, whose view then takes the old one's
 * place in the window. On a data change the page shown leaves the window, is bound again in its
 * holder and enters the window again.
 */
public class ViewPager2 extends FrameLayout {
    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder holder;
    private int currentItem;
    private float downX;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.observer = this::bindPage;
        currentItem = 0;
        removeAllViews();
        holder = null;
        bindPage();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter != null && item != currentItem && item >= 0 && item < adapter.getItemCount()) {
            currentItem = item;
            // the page that leaves leaves the window; the new one enters it once bound
            removeAllViews();
            holder = null;
            bindPage();
        }
    }

    @SuppressWarnings("unchecked")
    private void bindPage() {
        if (adapter.getItemCount() == 0) {
            removeAllViews();
            holder = null;
            return;
        }
        currentItem = Math.min(currentItem, adapter.getItemCount() - 1);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this, 0);
        } else {
            removeView(holder.itemView);
        }
        adapter.onBindViewHolder(holder, currentItem);
        addView(holder.itemView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4f) {
            setCurrentItem(currentItem + (event.getX() < downX ? 1 : -1));
        }
        return true;
    }
}
