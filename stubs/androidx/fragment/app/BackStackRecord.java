package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the support library's BackStackRecord: doAddOp records the replacement,
 * commit() commits it on the main thread whatever thread calls it.
 */
public class BackStackRecord {
    public final FragmentManager manager;
    private int containerId;
    private Fragment fragment;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void doAddOp(int containerId, Fragment fragment, String tag, int opcmd) {
        this.containerId = containerId;
        this.fragment = fragment;
    }

    public int commit() {
        new Handler(Looper.getMainLooper()).post(() -> manager.replace(containerId, fragment));
        return 0;
    }
}
