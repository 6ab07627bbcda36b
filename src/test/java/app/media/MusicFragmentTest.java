/*
 * Robolectric tests that start MainActivity with one post holding three songs and drive
 * MusicFragment through its song list and player controls. Setup creates an empty cached file for
 * one song, registers shadow media info for every source, stores a birth date and waits until the
 * bottom navigation frame holds a fragment. The tests cover cached versus streamed sources, play
 * and pause, wrap-around of next and previous, the error path when preparing fails, and the
 * teardown when the sheet is hidden.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.tracks.ui.TrackAdapter;

import br.com.obroria.timefly.R;
import br.com.obroria.timefly.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import br.com.obroria.timefly.CriteriosActivityTest;
import br.com.obroria.timefly.Waits;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    /**
     * One post tagged nav_musicas, 1999 and desenhos, matching the intent's year and theme, with
     * three media entries.
     */
    static final String POSTS = "[{\"title\":\"Trilhas\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"1999\"},"
            + "{\"name\":\"desenhos\"}],\"media\":[{\"title\":\"Remota\",\"url\":\"https://example.com/r.mp3\"},"
            + "{\"title\":\"Guardada\",\"url\":\"https://example.com/g.mp3\"},"
            + "{\"title\":\"Terceira\",\"url\":\"https://example.com/t.mp3\"}],\"videos\":[]}]";

    ActivityController<MainActivity> controller;
    MusicFragment fragment;
    TrackAdapter adapter;
    String cachedPath;

    @Before
    public void showSongs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only Guardada gets a file at this cache path, so it plays locally while the other two
        // stream from their addresses.
        cachedPath = context.getExternalFilesDir(null) + "/Cache/Musicas/Guardada.mp3";
        new File(cachedPath).getParentFile().mkdirs();
        assertTrue(new File(cachedPath).createNewFile());
        // Each source, the cached one by its file path, is registered with a 180 000 ms duration,
        // which the seek bar maximum later reflects.
        for (String uri : new String[]{"https://example.com/r.mp3", "https://example.com/t.mp3", cachedPath}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(uri)),
                    new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        // A 1989 birth date with the post's year 1999 gives the ten years in the description
        // asserted below.
        context.getSharedPreferences("configGeral", 0).edit().putString("dataNascimento", "1/1/1989").commit();
        android.content.Intent intent = new android.content.Intent(context, MainActivity.class)
                .putExtra("jsonObjPostagems", POSTS).putExtra("anoEscolhido", "1999")
                .putExtra("temaEscolhido", "Desenhos").putExtra("temaSemFormatacao", "desenhos");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Waits.until(() -> activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation) != null);
        fragment = (MusicFragment) activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation);
        adapter = fragment.songAdapter;
    }

    /**
     * Looks the title up in the adapter's own order instead of assuming the post's order; an
     * unknown title fails the test.
     */
    int positionOf(String title) {
        for (int i = 0; i < adapter.tracks.size(); i++) {
            if (adapter.tracks.get(i).title.equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    void tap(String title) {
        int position = positionOf(title);
        CriteriosActivityTest.item(fragment.songList, position).performClick();
        // Straight after the click the title reads Abrindo...; the 500 ms idle lets the song open
        // and the selection settle.
        assertEquals("Abrindo...", MusicFragment.titleView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(position, adapter.selectedPosition);
    }

    @Test
    public void tappingASongPlaysItFromTheCacheOrFromItsAddress() {
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.layoutBottomSheetMusicPlayer).getVisibility());

        tap("Guardada");
        assertTrue(fragment.player.isPlaying());
        assertEquals(DataSource.toDataSource(cachedPath), shadowOf(fragment.player).getDataSource());
        assertEquals("Guardada", MusicFragment.titleView.getText().toString());
        assertEquals("Trilhas e tem 10 anos!", MusicFragment.descView.getText().toString());
        assertEquals(180_000, fragment.seekBar.getMax());
        assertEquals(4, MusicFragment.sheetBehavior.state);

        // Keeps the first player so the test can check that switching songs moves it to the END
        // state.
        MediaPlayer cached = fragment.player;
        tap("Remota");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cached).getState());
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("https://example.com/r.mp3")),
                shadowOf(fragment.player).getDataSource());

        // The large and the small play buttons toggle the same player: first pause, then resume.
        fragment.playButton.performClick();
        assertFalse(fragment.player.isPlaying());
        fragment.playSmallButton.performClick();
        assertTrue(fragment.player.isPlaying());

        controller.pause();
        assertFalse(fragment.player.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAtEitherEnd() {
        // Index 2 is the last of three, so next must wrap to 0.
        String last = adapter.tracks.get(2).title;
        tap(last);
        fragment.nextButton.performClick();
        assertEquals(0, adapter.selectedPosition);
        assertEquals(adapter.tracks.get(0).title, MusicFragment.titleView.getText().toString());

        // Previous from 0 wraps to 2; then the plain steps go from 2 to 1 and from 1 to 2.
        fragment.previousSmallButton.performClick();
        assertEquals(2, adapter.selectedPosition);
        fragment.previousButton.performClick();
        assertEquals(1, adapter.selectedPosition);
        fragment.nextSmallButton.performClick();
        assertEquals(2, adapter.selectedPosition);
        // Completing a song advances like next, wrapping from 2 to 0.
        shadowOf(fragment.player).invokeCompletionListener();
        assertEquals(0, adapter.selectedPosition);
    }

    @Test
    public void aSongThatCantBePreparedIsReportedAndThePlayerHidden() {
        // Preparing the third address now throws, which leads to the error path: a toast, no
        // player and the sheet state asserted below.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://example.com/t.mp3")), new IOException("offline"));
        CriteriosActivityTest.item(fragment.songList, positionOf("Terceira")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Música não encontrada!", ShadowToast.getTextOfLatestToast());
        assertNull(fragment.player);
        assertEquals(5, MusicFragment.sheetBehavior.state);
    }

    @Test
    public void hidingTheSheetStopsPlaybackAndClearsTheHighlight() {
        tap("Terceira");
        // After the open button, the small play button is disabled.
        fragment.openButton.performClick();
        assertEquals(3, MusicFragment.sheetBehavior.state);
        assertFalse(fragment.playSmallButton.isEnabled());

        // Hiding the sheet from outside must release the player, reset the selection to -1 and
        // hide the row's indicator.
        MusicFragment.sheetBehavior.setState(5);
        assertNull(fragment.player);
        assertEquals(-1, adapter.selectedPosition);
        View indicator = CriteriosActivityTest.item(fragment.songList, positionOf("Terceira")).findViewById(R.id.indicator);
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
