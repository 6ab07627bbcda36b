package compat;

import android.app.ActionBar;

/** Stand-in for the app-compat action bar: hands its calls on to the framework's bar. */
public class CompatActionBar {
    public final ActionBar bar;

    public CompatActionBar(ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }
}
