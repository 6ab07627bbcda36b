/*
 * Drives the video tab of MainActivity through Robolectric. Each test launches the activity with
 * post JSON and serialized VideoItem extras, takes the VideoFragment in the bottom-navigation
 * frame, and works the views of its pager. Playback is checked through the ExoPlayer behind each
 * PlayerView, where state 3 is Player.STATE_READY. The option sheet opened by the floating button
 * covers copying, sharing and saving. Saves go through a cached file under the app's external
 * files dir, and tests create, delete or block files there to choose which path runs.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obroria.timefly.R;
import br.com.obroria.timefly.Waits;
import br.com.obroria.timefly.main.MainActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import json.JsonHelper;

import model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    /**
     * show registers only these two URLs with ShadowMediaPlayer, so they are the only stream
     * addresses a test player can prepare.
     */
    static final String STREAM = "https://v.googlevideo.com/480";
    static final String NEXT = "https://v.googlevideo.com/720";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both fields are reassigned on every show, so a second show in one test replaces them with
     * the new activity and fragment.
     */
    MainActivity activity;
    VideoFragment fragment;

    /**
     * The asserts find the first VideoItem argument in the description view and the second in the
     * title view.
     */
    void show(String url) throws Exception {
        show("[]", new VideoItem("Abertura e tem 10 anos!", "v1", url, "desenhos", "https://youtube.example/v1"));
    }

    void show(String posts, VideoItem... items) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String stream : new String[] {STREAM, NEXT}) {
            // MediaInfo(60_000, 0) gives a 60-second duration and no preparation delay, so a
            // player pointed at either URL can become ready at once. The info is added again on
            // every call.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(stream)),
                    new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        context.getSharedPreferences("configGeral", 0).edit().putString("dataNascimento", "1/1/1989").commit();
        // The items go in as one JSON list under jsonObjVideos, next to the posts JSON.
        String videos = new JsonHelper().toJson(List.of(items));
        Intent intent = new Intent(context, MainActivity.class).putExtra("jsonObjPostagems", posts)
                .putExtra("jsonObjVideos", videos).putExtra("anoEscolhido", "1999")
                .putExtra("temaEscolhido", "Desenhos").putExtra("temaSemFormatacao", "desenhos");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for any fragment in the frame. The cast that follows throws ClassCastException
        // unless the video tab is the one shown at launch.
        Waits.until(() -> activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation) != null);
        fragment = (VideoFragment) activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation);
    }

    /**
     * findViewById searches the whole pager tree and returns the first match, so if several pages
     * are attached the result may belong to any of them.
     */
    TextView text(int id) {
        return fragment.pager.findViewById(id);
    }

    @Test
    public void aVideoThatIsNoStreamYetIsExtractedAndPlaysAndATapPausesAndPlaysIt() throws Exception {
        // The url points to a file listing three formats: itag 18 at 360p, itag 135 at 480p
        // pointing at STREAM, and itag 140 audio-only with height -1.
        File formats = folder.newFile();
        Files.writeString(formats.toPath(), "[{\"itag\":18,\"url\":\"https://v.googlevideo.com/360\",\"height\":360,\"fps\":30,\"audioBitrate\":96},"
                + "{\"itag\":135,\"url\":\"" + STREAM + "\",\"height\":480,\"fps\":30,\"audioBitrate\":128},"
                + "{\"itag\":140,\"url\":\"https://v.googlevideo.com/audio\",\"height\":-1,\"audioBitrate\":128}]");
        show(formats.toURI().toString());

        // The item's url is expected to be replaced with STREAM, so the 480p entry wins over both
        // the 360p one and the audio-only one. readyCount reaches 1 for the single video.
        Waits.until(() -> fragment.videos.get(0).url.equals(STREAM));
        assertEquals(1, fragment.readyCount);
        assertEquals("desenhos", text(R.id.tvTemaAtual).getText().toString());
        assertEquals("v1", text(R.id.tvVideoTitulo).getText().toString());
        assertEquals("Abertura e tem 10 anos!", text(R.id.tvVideoDesc).getText().toString());
        // The static VideoAdapter player must be ready, and the loading bar hidden along with it.
        assertEquals(3, app.tracks.ui.VideoAdapter.player.getPlaybackState());
        assertEquals(android.view.View.GONE, fragment.pager.findViewById(R.id.pbVideo).getVisibility());

        PlayerView video = fragment.pager.findViewById(R.id.vvVideo);
        assertTrue(video.getPlayer().getPlayWhenReady());
        // Each tap on the PlayerView flips playWhenReady: playing, then paused, then playing
        // again.
        video.performClick();
        assertFalse(video.getPlayer().getPlayWhenReady());
        video.performClick();
        assertTrue(video.getPlayer().getPlayWhenReady());
    }

    @Test
    public void aRefreshOfThePagerPlaysTheVideoShownAndStopsThePlayerItReplaced() throws Exception {
        show(STREAM);
        SimpleExoPlayer first = ((PlayerView) fragment.pager.findViewById(R.id.vvVideo)).getPlayer();
        Waits.until(() -> first.getPlaybackState() == 3);
        assertTrue(first.getPlayWhenReady());

        // notifyDataSetChanged rebinds the page. The player found afterwards must play, and the
        // one found before must have playWhenReady false, so two players never run at once.
        fragment.pagerAdapter.notifyDataSetChanged();
        SimpleExoPlayer shown = ((PlayerView) fragment.pager.findViewById(R.id.vvVideo)).getPlayer();
        Waits.until(() -> shown.getPlaybackState() == 3);
        assertTrue(shown.getPlayWhenReady());
        assertFalse(first.getPlayWhenReady());
    }

    /**
     * Presses at 90% of the width, moves to 10% and lifts there, all with one timestamp along the
     * middle row. That is a leftward drag of 80% of the width. On a 1000-pixel pager the finger
     * goes from 900 to 100, which the pager takes as a move to the next page.
     */
    static void swipeLeft(View pager) {
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.1f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
    }

    @Test
    public void aSwipeStopsTheVideoLeftAndPlaysTheNextUntilTheTabIsLeft() throws Exception {
        // A post tagged nav_musicas gives the music tab an item once the test switches to it.
        String songs = "[{\"title\":\"Trilhas\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"1999\"},{\"name\":\"desenhos\"}],"
                + "\"media\":[{\"title\":\"Abertura\",\"url\":\"https://example.com/a.mp3\"}],\"videos\":[]}]";
        show(songs, new VideoItem("Abertura", "v1", STREAM, "desenhos", "https://youtube.example/v1"),
                new VideoItem("Encerramento", "v2", NEXT, "desenhos", "https://youtube.example/v2"));
        SimpleExoPlayer first = ((PlayerView) fragment.pager.findViewById(R.id.vvVideo)).getPlayer();
        Waits.until(() -> first.getPlaybackState() == 3);
        assertTrue(first.getPlayWhenReady());

        swipeLeft(fragment.pager);
        // After the swipe the second item's title is shown, its player becomes ready, and the
        // first player must have stopped playing.
        assertEquals("v2", text(R.id.tvVideoTitulo).getText().toString());
        SimpleExoPlayer second = ((PlayerView) fragment.pager.findViewById(R.id.vvVideo)).getPlayer();
        Waits.until(() -> second.getPlaybackState() == 3);
        assertFalse(first.getPlayWhenReady());
        assertTrue(second.getPlayWhenReady());

        MainActivity.bottomNavigation.measure(0, 0);
        // Child 1 of the bottom navigation brings up MusicFragment. Leaving the video tab must
        // stop the player that was still playing.
        MainActivity.bottomNavigation.getChildAt(1).performClick();
        Waits.until(() -> activity.getSupportFragmentManager().fragments.get(R.id.frameBottomNavigation) instanceof MusicFragment);
        assertFalse(second.getPlayWhenReady());
    }

    @Test
    public void fullscreenIsStoredAndReadBack() throws Exception {
        show(STREAM);
        ImageView button = fragment.pager.findViewById(R.id.bt_fullscreen);
        // One tap must store the fullscreen flag, request sensor landscape orientation and switch
        // the icon to the exit drawable.
        button.performClick();
        assertTrue(fragment.pagerAdapter.preferencesStore.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_baseline_fullscreen_exit, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The second show builds a new activity, so the exit icon there can come only from the
        // stored flag. Tapping it again clears the flag and asks for portrait.
        show(STREAM);
        ImageView again = fragment.pager.findViewById(R.id.bt_fullscreen);
        assertEquals(R.drawable.ic_baseline_fullscreen_exit, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        assertFalse(fragment.pagerAdapter.preferencesStore.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * Opens the sheet through the floating button, then clicks the view with the given id in the
     * latest dialog. It throws NullPointerException if that dialog has no such view.
     */
    void option(int id) {
        fragment.pager.findViewById(R.id.fabCompVideo).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void copyingTheNamePutsItOnTheClipboard() throws Exception {
        show(STREAM);
        option(R.id.btnCopiarNome);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the description string of the item.
        assertEquals("Abertura e tem 10 anos!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copiado com sucesso... ''Abertura e tem 10 anos!''", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatCantBeExtractedIsReportedAndCountedAsDone() throws Exception {
        // The URL names a file that is never created, so extraction has nothing to read.
        // readyCount must still reach 1, so a failed video counts as done, and the failure is
        // reported in a toast.
        show(new File(folder.getRoot(), "none").toURI().toString());
        Waits.until(() -> fragment.readyCount == 1);
        assertEquals("Não foi possível carregar o vídeo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoDownloadedToShareOrSaveIsHandledOnceItsDownloadCompletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cached copy lives at the external files dir plus /Cache/Videos/, the description and
        // .mp4.
        File cached = new File(context.getExternalFilesDir(null) + "/Cache/Videos/Abertura e tem 10 anos!.mp4");
        // Creates the save root so that saving has a target folder.
        new File(StoragePaths.rootDir).mkdirs();
        show(STREAM);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Share runs first and save second. Each starts with no cached file, so each starts a
        // DownloadManager request and shows the downloading toast.
        for (int button : new int[] {R.id.btnShareVideo, R.id.btnBaixarVideo}) {
            option(button);
            assertEquals("Baixando vídeo...", ShadowToast.getTextOfLatestToast());
            cached.getParentFile().mkdirs();
            // Writes the file the download would leave, then broadcasts completion with the
            // request count minus one, the id this test takes for the latest request.
            Files.writeString(cached.toPath(), "video");
            long id = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() - 1;
            context.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            // The completion receiver must be unregistered once it has handled its download.
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
            // Deleting the file makes the next pass start without a cached copy again. The assert
            // also shows that handling left the file in place.
            assertTrue(cached.delete());
        }
        // The last toast comes from the save pass and names the saved video.
        assertEquals("''Abertura e tem 10 anos!''\nSalvo em Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyThatCantBeWrittenIsNotReportedSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getExternalFilesDir(null) + "/Cache/Videos/Abertura e tem 10 anos!.mp4");
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "video");
        // A directory made at the target file path makes the copy fail. A leftover file is deleted
        // first so that mkdirs can succeed.
        File saved = new File(StoragePaths.rootDir + "Viagens no tempo/Videos/Abertura e tem 10 anos!.mp4");
        saved.delete();
        assertTrue(saved.mkdirs());
        show(STREAM);

        option(R.id.btnBaixarVideo);
        // The last toast is still the arrival greeting from launch, so the failed copy produced no
        // saved message.
        assertEquals("Você chegou em 1999 \uD83E\uDD75", ShadowToast.getTextOfLatestToast());
        // Removes the empty directory again.
        assertTrue(saved.delete());
    }

    @Test
    public void aCachedVideoArrivesAndDownloadingCopiesItToTheDownloadsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getExternalFilesDir(null) + "/Cache/Videos/Abertura e tem 10 anos!.mp4");
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "video");
        new File(StoragePaths.rootDir).mkdirs();
        show(STREAM);
        // With a cached copy present before launch, the arrival greeting is the last toast, so no
        // download starts then.
        assertEquals("Você chegou em 1999 \uD83E\uDD75", ShadowToast.getTextOfLatestToast());

        // With the file already cached, saving copies it straight away without any download
        // broadcast.
        option(R.id.btnBaixarVideo);

        File saved = new File(StoragePaths.rootDir + "Viagens no tempo/Videos/Abertura e tem 10 anos!.mp4");
        assertEquals("video", Files.readString(saved.toPath()));
        assertEquals("''Abertura e tem 10 anos!''\nSalvo em Downloads", ShadowToast.getTextOfLatestToast());
    }
}
