/*
 * Tab listener that builds a new fragment for the chosen item from MainActivity's current lists,
 * serialised to JSON, and passes it to showFragment. Returning true marks the item selected; any
 * unknown id returns false and leaves the selection as it was.
 */
package listener;

import android.os.Bundle;
import android.view.MenuItem;

import app.media.MusicFragment;
import app.media.PhotoFragment;
import app.media.VideoFragment;

import br.com.obroria.timefly.R;
import br.com.obroria.timefly.main.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** MainActivity's tabs: shows the videos, songs or photos fragment for the chosen item. */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navVideos) {
            activity.showFragment(VideoFragment.newInstance(activity.gson.toJson(activity.videos), activity.selectedYear));
        } else if (id == R.id.navMusicas) {
            // The songs fragment gets its list as JSON under the fragBundle argument key, set
            // directly on a new instance instead of through a factory.
            MusicFragment musicFragment = new MusicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("fragBundle", activity.gson.toJson(activity.songs));
            musicFragment.setArguments(bundle);
            activity.showFragment(musicFragment);
        } else if (id == R.id.navFotos) {
            // Photos also receive themeUnformatted alongside the year.
            activity.showFragment(PhotoFragment.newInstance(activity.gson.toJson(activity.photos), activity.themeUnformatted, activity.selectedYear));
        } else {
            return false;
        }
        return true;
    }
}
