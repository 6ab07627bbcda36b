/*
 * Drives ViagemActivity from its launch intent to the MainActivity it starts next. Each test
 * builds the intent with intent(), which also stores the birth date in the configGeral
 * preferences. It then either advances the main looper by a set time or polls with Waits until a
 * next activity is started. Video posts point their first video at a file: URI holding a JSON list
 * of stream formats, so the test controls which streams exist.
 */
package br.com.obroria.timefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import br.com.obroria.timefly.main.MainActivity;
import br.com.obroria.timefly.main.VideoListTypeToken;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViagemActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * commit() writes synchronously, so the preference is in place before the activity is built.
     */
    static Intent intent(String posts) {
        RuntimeEnvironment.getApplication().getSharedPreferences("configGeral", 0).edit()
                .putString("dataNascimento", "1/1/1989").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViagemActivity.class);
        intent.putExtra("jsonObjPostagems", posts);
        intent.putExtra("anoEscolhido", "1999");
        intent.putExtra("temaEscolhido", "Desenhos");
        intent.putExtra("temaSemFormatacao", "desenhos");
        intent.putExtra("dataNascimento", "1/1/1989");
        return intent;
    }

    /**
     * One 1999 desenhos post tagged nav_videos with two videos; only the first video's address
     * varies.
     */
    static String videoPost(String firstUrl) {
        return "[{\"title\":\"Abertura\",\"tags\":[{\"name\":\"nav_videos\"},{\"name\":\"1999\"},{\"name\":\"desenhos\"}],"
                + "\"media\":[],\"videos\":[{\"id\":\"v1\",\"url\":\"" + firstUrl + "\"},"
                + "{\"id\":\"v2\",\"url\":\"https://www.youtube.com/watch?v=v2\"}]}]";
    }

    /**
     * The file lives in the TemporaryFolder and is deleted after the test; its URI is what a video
     * url points at.
     */
    String formats(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        return file.toURI().toString();
    }

    /**
     * Polls until a next activity is started, checks that it is MainActivity for 1999, and decodes
     * its jsonObjVideos extra with VideoListTypeToken.
     */
    static List<VideoItem> travel(Intent intent) throws InterruptedException {
        ViagemActivity activity = Robolectric.buildActivity(ViagemActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1999", next.getStringExtra("anoEscolhido"));
        return new JsonHelper().fromJson(next.getStringExtra("jsonObjVideos"), new VideoListTypeToken().type);
    }

    @Test
    public void withoutVideosItTravelsAfterTheDelay() {
        String posts = "[{\"title\":\"Trilhas\",\"tags\":[{\"name\":\"nav_musicas\"},{\"name\":\"1999\"},"
                + "{\"name\":\"desenhos\"}],\"media\":[],\"videos\":[]}]";
        ViagemActivity activity = Robolectric.buildActivity(ViagemActivity.class, intent(posts)).setup().get();
        assertEquals("Viajando para 1999...", ((TextView) activity.findViewById(R.id.tvViagando)).getText().toString());

        // No start by 2400 ms but one by 2500 ms: the activity moves on after a delay longer than
        // 2.4 s and at most 2.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Without videos the posts string is handed on unchanged and no video list is added.
        assertEquals(posts, next.getStringExtra("jsonObjPostagems"));
        assertEquals("desenhos", next.getStringExtra("temaSemFormatacao"));
        assertFalse(next.hasExtra("jsonObjVideos"));
    }

    @Test
    public void theFirstVideoGetsTheLastUsableStreamAndTheOthersFollow() throws Exception {
        // Four formats: 360, 720, a 1080 marked dash with no audioBitrate, and 144. The expected
        // 720 means the dash and 144 entries are passed over, and of the remaining 360 and 720 the
        // later one wins.
        String address = formats("["
                + "{\"itag\":18,\"url\":\"https://v.googlevideo.com/360\",\"height\":360,\"fps\":30,\"audioBitrate\":96},"
                + "{\"itag\":22,\"url\":\"https://v.googlevideo.com/720\",\"height\":720,\"fps\":30,\"audioBitrate\":192},"
                + "{\"itag\":137,\"url\":\"https://v.googlevideo.com/1080\",\"height\":1080,\"fps\":30,\"dash\":true},"
                + "{\"itag\":160,\"url\":\"https://v.googlevideo.com/144\",\"height\":144,\"fps\":30,\"audioBitrate\":48}]");

        List<VideoItem> videos = travel(intent(videoPost(address)));

        assertEquals(2, videos.size());
        VideoItem first = videos.get(0);
        assertEquals("https://v.googlevideo.com/720", first.url);
        assertEquals("v1", first.title);
        // Post title plus the age in the chosen year: 1999 minus the 1989 birth year is 10.
        assertEquals("Abertura e tem 10 anos!", first.name);
        assertEquals("desenhos", first.theme);
        // youtubeUrl keeps the address the format list was read from, while url holds the chosen
        // stream.
        assertEquals(address, first.youtubeUrl);
        // The second video keeps its watch address as url, so only the first one is resolved; each
        // video's id becomes its title.
        assertEquals("v2", videos.get(1).title);
        assertEquals("https://www.youtube.com/watch?v=v2", videos.get(1).url);
    }

    @Test
    public void aSecondPostOfTheSameYearDoesNotKeepItWaiting() throws Exception {
        String posts = videoPost(formats("[{\"itag\":18,\"url\":\"https://v.googlevideo.com/360\",\"height\":360,\"audioBitrate\":96}]"));
        // Cuts the closing bracket off the first array and the opening bracket off the second,
        // giving one array of two same-year posts. travel returning shows the activity moves on,
        // and the count of 2 shows that only one post's two videos are passed on.
        posts = posts.substring(0, posts.length() - 1) + "," + videoPost("https://www.youtube.com/watch?v=v3").substring(1);

        assertEquals(2, travel(intent(posts)).size());
    }

    @Test
    public void aFailedExtractionSaysSoAndGoesBack() throws Exception {
        // The file named none is never created, so reading the format list fails.
        ViagemActivity activity = Robolectric.buildActivity(ViagemActivity.class,
                intent(videoPost(new File(folder.getRoot(), "none").toURI().toString()))).setup().get();
        Waits.until(activity::isFinishing);
        assertEquals("Não foi possível carregar os vídeos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aFormatListWithNoUsableHeightLeavesTheAddressEmpty() throws Exception {
        // Only heights 144 and 240 are offered; url becomes an empty string rather than either
        // entry or the address itself.
        String address = formats("[{\"itag\":160,\"url\":\"https://v.googlevideo.com/144\",\"height\":144,\"fps\":30,\"audioBitrate\":48},"
                + "{\"itag\":133,\"url\":\"https://v.googlevideo.com/240\",\"height\":240,\"fps\":30,\"audioBitrate\":48}]");

        assertEquals("", travel(intent(videoPost(address))).get(0).url);
    }
}
