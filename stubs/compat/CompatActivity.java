package compat;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the app-compat activity: a FragmentActivity whose support action bar is the
 * framework's own bar.
 */
public class CompatActivity extends FragmentActivity {

    public CompatActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new CompatActionBar(getActionBar());
    }
}
