/*
 * Exercises MainActivity, the tabbed screen that lists a year's media. Each test stores the birth
 * date, builds the intent with intent() and calls start(), which returns only once a fragment view
 * sits in the bottom-navigation frame. Tabs follow the posts' nav_ tags for the chosen year plus
 * the optional video list. MainActivity.bottomNavigation and MusicFragment.sheetBehavior are read
 * through the class, so after a second start() they refer to the newer activity's views.
 */
package br.com.obroria.timefly.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.media.MusicFragment;
import app.media.PhotoFragment;
import app.media.VideoFragment;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.R;
import br.com.obroria.timefly.Waits;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import json.JsonHelper;

import model.SongItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two 1999 posts, one with two tracks where the second is titled ../fora and one with a photo,
     * plus a 2005 music post that must not show for 1999.
     */
    static final String POSTS = "["
            + "{\"title\":\"Trilhas\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"1999\"},{\"name\":\"desenhos\"}],"
            + "\"media\":[{\"title\":\"Abertura\",\"url\":\"https://example.com/a.mp3\"},"
            + "{\"title\":\"../fora\",\"url\":\"https://example.com/b.mp3\"}],\"videos\":[]},"
            + "{\"title\":\"Fotos\",\"tags\":[{\"name\":\"nav_fotos\"},{\"name\":\"1999\"},{\"name\":\"desenhos\"}],"
            + "\"media\":[{\"title\":\"f\",\"url\":\"https://example.com/f.png\"}],\"videos\":[]},"
            + "{\"title\":\"Outro ano\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"2005\"},{\"name\":\"desenhos\"}],"
            + "\"media\":[{\"title\":\"Tarde\",\"url\":\"https://example.com/c.mp3\"}],\"videos\":[]}]";

    /**
     * A null videos leaves the jsonObjVideos extra out entirely.
     */
    static Intent intent(String posts, String videos, String year, String birthDate) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("configGeral", 0).edit().putString("dataNascimento", birthDate).commit();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jsonObjPostagems", posts);
        if (videos != null) {
            intent.putExtra("jsonObjVideos", videos);
        }
        intent.putExtra("anoEscolhido", year);
        intent.putExtra("temaEscolhido", "Desenhos");
        intent.putExtra("temaSemFormatacao", "desenhos");
        intent.putExtra("dataNascimento", birthDate);
        return intent;
    }

    static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.until(() -> ((ViewGroup) activity.findViewById(R.id.frameBottomNavigation)).getChildCount() > 0);
        return activity;
    }

    static Object shown(MainActivity activity) {
        // The fragment the support manager holds for the bottom-navigation frame, that is the tab
        // being shown.
        return activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation);
    }

    @Test
    public void tabsWithoutContentAreRemovedAndTheFirstWithContentIsShown() throws Exception {
        MainActivity activity = start(intent(POSTS, null, "1999", "1/1/1989"));

        // For 1999 without a video list the video tab is removed and music, the first tab with
        // content, is shown.
        assertNull(MainActivity.bottomNavigation.getMenu().findItem(R.id.navVideos));
        assertNotNull(MainActivity.bottomNavigation.getMenu().findItem(R.id.navMusicas));
        assertNotNull(MainActivity.bottomNavigation.getMenu().findItem(R.id.navFotos));
        assertTrue(shown(activity) instanceof MusicFragment);

        // For 2005 with a video list, the videos tab exists, photos has no 2005 post and is
        // removed, and videos is shown first.
        MainActivity withVideos = start(intent(POSTS,
                "[{\"name\":\"Abertura\",\"title\":\"v1\",\"url\":\"file:/none\"}]", "2005", "1/1/1989"));
        assertNotNull(MainActivity.bottomNavigation.getMenu().findItem(R.id.navVideos));
        assertNull(MainActivity.bottomNavigation.getMenu().findItem(R.id.navFotos));
        assertTrue(shown(withVideos) instanceof VideoFragment);
    }

    @Test
    public void tappingATabShowsThatTab() throws Exception {
        MainActivity activity = start(intent(POSTS, null, "1999", "1/1/1989"));
        MainActivity.bottomNavigation.measure(0, 0);
        ViewGroup tabs = MainActivity.bottomNavigation;
        // Two children, one per remaining tab: index 1 is photos and index 0 music.
        assertEquals(2, tabs.getChildCount());

        tabs.getChildAt(1).performClick();
        Waits.until(() -> shown(activity) instanceof PhotoFragment);
        assertTrue(((ViewGroup) activity.findViewById(R.id.frameBottomNavigation)).getChildAt(0)
                .findViewById(R.id.recycler_viewFotos).getVisibility() == View.VISIBLE);

        tabs.getChildAt(0).performClick();
        Waits.until(() -> shown(activity) instanceof MusicFragment);
    }

    @Test
    public void songsAreListedWithTheAgeAndDownloadedOnceInsideTheCache() throws Exception {
        MainActivity activity = start(intent(POSTS, null, "1999", "1/1/1989"));

        List<SongItem> songs = activity.songs;
        // Only the two 1999 tracks; the 2005 one is left out. The description is the post title
        // plus the age, 1999 minus 1989 giving 10.
        assertEquals(2, songs.size());
        assertEquals("Trilhas e tem 10 anos!", songs.get(0).description);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Two songs but one request: the track titled ../fora, whose name would point outside
        // Cache/Musicas, gets no download.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://example.com/a.mp3", shadowOf(downloads.getRequest(0)).getUri().toString());

        // Creating the file where Abertura would be cached, then starting again, must leave the
        // count at 1, so a cached song is not requested again.
        File cached = new File(activity.getExternalFilesDir(null) + "/Cache/Musicas/Abertura.mp3");
        assertTrue(cached.createNewFile());
        MainActivity again = start(intent(POSTS, null, "1999", "1/1/1989"));
        assertEquals(1, shadowOf((DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void theAgeTextFollowsTheBirthDate() throws Exception {
        int thisYear = LocalDate.now().getYear();
        String year = String.valueOf(thisYear);
        // Moves the 1999 posts to the current year, so the age is computed against a birth date
        // one year before or after it.
        String posts = POSTS.replace("\"1999\"", "\"" + year + "\"");

        // One year old gives the singular ano; a birth date after the chosen year, whether next
        // year or 2001 against 1999, gives the not-yet-born text.
        assertEquals("Trilhas e tem 1 ano!", start(intent(posts, null, year, "1/1/" + (thisYear - 1))).songs.get(0).description);
        assertEquals("Trilhas e não é nascido ainda!",
                start(intent(posts, null, year, "1/1/" + (thisYear + 1))).songs.get(0).description);
        assertEquals("Trilhas e não é nascido ainda!",
                start(intent(POSTS, null, "1999", "1/1/2001")).songs.get(0).description);
    }

    @Test
    public void backCollapsesAnExpandedPlayerElseLeaves() throws Exception {
        MainActivity activity = start(intent(POSTS, null, "1999", "1/1/1989"));
        // The first back press moves the sheet from state 3 to 4 and keeps the activity open; only
        // the second press finishes it.
        MusicFragment.sheetBehavior.setState(3);
        activity.onBackPressed();
        assertEquals(4, MusicFragment.sheetBehavior.state);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upLeadsBackToTheFirstScreen() throws Exception {
        MainActivity activity = start(intent(POSTS, null, "1999", "1/1/1989"));
        // Up arrives as the home item id; it must be reported handled, and the parent intent
        // points at CriteriosActivity.
        assertTrue(activity.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home)));
        assertEquals(CriteriosActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }
}
