package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: owns one FragmentManager and passes
 * pause, resume and destroy on to the fragments it shows.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Fragment fragment : fragmentManager.fragments.values()) {
            fragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (Fragment fragment : fragmentManager.fragments.values()) {
            fragment.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Fragment fragment : fragmentManager.fragments.values()) {
            fragment.onDestroy();
        }
        fragmentManager.fragments.clear();
        super.onDestroy();
    }
}
