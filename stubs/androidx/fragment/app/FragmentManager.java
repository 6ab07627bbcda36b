package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the support library's FragmentManager: keeps one fragment per container and
 * replaces it, creating the new fragment's view inside that container.
 */
public class FragmentManager {
    public final FragmentActivity activity;
    public final Map<Integer, Fragment> fragments = new LinkedHashMap<>();

    public FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void replace(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        Fragment old = fragments.remove(containerId);
        if (old != null) {
            old.onPause();
            old.onDestroy();
        }
        container.removeAllViews();
        fragment.activity = activity;
        // Only onCreate, onCreateView and onResume run here, with no onAttach, onStart or
        // onViewCreated as in AndroidX.
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) {
            container.addView(view);
        }
        fragments.put(containerId, fragment);
        fragment.onResume();
    }
}
