/*
 * Loading screen that reads posts and the chosen year and theme from intent extras, then moves on
 * to MainActivity. It works out the user's age in the chosen year from the stored birth date. It
 * then looks for the first post tagged "nav_videos" plus the year and lowercase theme. With no
 * match it forwards after a 2.5 second delay. With a match it extracts streams for the first video
 * and builds VideoItem entries for that post. The intent is sent from the extractor callback once
 * currentCount reaches countVideos. Fields such as tags, countVideos, currentCount, stopped and
 * videos are shared between onCreate, loadVideos and that callback.
 */
package br.com.obroria.timefly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.TextView;

import br.com.obroria.timefly.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

import model.Post;
import model.TagItem;
import model.VideoItem;

import util.ConfigStore;
import util.DateCalculator;

public class ViagemActivity extends AppCompatActivity {

    /**
     * Deserialized from the "jsonObjPostagems" extra and serialized again into every intent sent
     * to MainActivity.
     */
    public List<Post> posts = new ArrayList<>();
    public String year = "";
    public String theme = "";
    public String themeUnformatted = "";
    public String birthDate = "";
    /**
     * Empty string means not yet born in the chosen year; otherwise the year difference as text.
     */
    public String age = "";
    /**
     * Scratch list rebuilt for each post inside both loops; holds only the last post's tag names
     * afterwards.
     */
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public DateCalculator dataHelper;
    public ConfigStore configGeral;
    public ArrayList<ResolutionEntry> resolutionList;
    public Boolean hasVideos = false;
    public Boolean stopped = false;
    public TextView tvLoading;
    /**
     * Videos in the first matching post; currentCount is compared with it to decide when to
     * forward.
     */
    public int countVideos = 0;
    public int currentCount = 0;
    public int birthDay = 0;
    public int birthMonth = 0;
    public int birthYear = 0;

    /**
     * One candidate stream per height (and frame rate); file stays null for a DASH stream whose
     * height is not positive.
     */
    public final class ResolutionEntry {
        public YtFile file;
        public int height;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viagem);

        tvLoading = findViewById(R.id.tvViagando);
        dataHelper = new DateCalculator(this);
        configGeral = new ConfigStore(getSharedPreferences("configGeral", MODE_PRIVATE));

        // PostListType supplies the List<Post> type so the JSON array deserializes to Post
        // objects.
        posts = new JsonHelper().fromJson(getIntent().getStringExtra("jsonObjPostagems"), new PostListType().type);
        year = getIntent().getStringExtra("anoEscolhido");
        theme = getIntent().getStringExtra("temaEscolhido");
        themeUnformatted = getIntent().getStringExtra("temaSemFormatacao");
        birthDate = getIntent().getStringExtra("dataNascimento");
        // The birth date comes from ConfigStore, not the dataNascimento extra, which is only
        // passed on. It is split as day/month/year, e.g. "05/03/1990" gives 5, 3 and 1990; a
        // missing part or non-number throws here.
        String[] split = configGeral.getBirthDate().split("/");
        birthDay = Integer.parseInt(split[0]);
        birthMonth = Integer.parseInt(split[1]);
        birthYear = Integer.parseInt(split[2]);

        // The month is passed minus one, so March (3) goes in as 2. If either check is negative,
        // age stays empty and later selects the "not born yet" title suffix.
        if (dataHelper.compareToToday(birthDay, birthMonth - 1, birthYear) < 0 ||
                dataHelper.yearDifference(Integer.parseInt(year), birthYear) < 0) {
            age = "";
        } else {
            age = String.valueOf(dataHelper.yearDifference(Integer.parseInt(year), birthYear));
        }

        for (Post post : posts) {
            tags = new ArrayList<>();
            for (TagItem tagItem : post.tags) {
                tags.add(tagItem.name);
            }
            // Only the first matching post's videos are loaded, so only they are counted
            if (!hasVideos && tags.contains("nav_videos") && tags.contains(year) && tags.contains(theme.toLowerCase())) {
                for (VideoItem videoItem : post.videos) {
                    // hasVideos is set only inside this loop, so a matching post with no videos
                    // leaves the search open for a later match.
                    countVideos++;
                    hasVideos = true;
                }
            }
        }
        if (hasVideos) {
            // If loadVideos throws, a new ViagemActivity is started from a plain intent and this
            // one closes.
            try {
                loadVideos();
            } catch (Exception ignore) {
                startActivity(new Intent(getApplicationContext(), ViagemActivity.class));
                finish();
            }
        } else {
            // With no matching videos, the posts and original extras go to MainActivity after 2500
            // ms, without a "jsonObjVideos" extra.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(ViagemActivity.this, MainActivity.class);
                        intent.putExtra("jsonObjPostagems", new JsonHelper().toJson(posts));
                        intent.putExtra("anoEscolhido", year);
                        intent.putExtra("temaEscolhido", theme);
                        intent.putExtra("dataNascimento", birthDate);
                        intent.putExtra("temaSemFormatacao", themeUnformatted);
                        startActivity(intent);

                        finish();
                    } catch (Exception e) {
                    }
                }
            }, 2500);
        }
        // Runs right after scheduling the delay or starting extraction, before either finishes;
        // year "1995" shows "Viajando para 1995...".
        tvLoading.setText(new StringBuilder("Viajando para ").append(year).append("...").toString());
    }

    /**
     * Applies the same tag filter as onCreate and starts one asynchronous YouTubeExtractor for the
     * first video of a matching post. The callback then fills videos and sends the intent.
     */
    public final void loadVideos() {
        for (Post post : posts) {
            tags = new ArrayList<>();
            for (TagItem tagItem : post.tags) {
                tags.add(tagItem.name);
            }
            if (tags.contains("nav_videos") && tags.contains(year) && tags.contains(theme.toLowerCase())) {
                for (VideoItem videoItem : post.videos) {
                    // Only the first matching video is extracted; the rest are added in its callback
                    if (stopped) {
                        return;
                    }
                    // The anonymous extractor captures this iteration's post and videoItem, which
                    // the callback uses after loadVideos has returned.
                    new YouTubeExtractor(ViagemActivity.this) {
                        @Override
                        public final void onExtractionComplete(SparseArray<YtFile> sparseArray) {
                            // A null result ends the activity with a message, and nothing is sent
                            // to MainActivity.
                            if (sparseArray == null) {
                                dataHelper.showMessage("Não foi possível carregar os vídeos");
                                finish();
                            } else {
                                resolutionList = new ArrayList<>();
                                loop1:
                                for (int i = 0; i < sparseArray.size(); i++) {
                                    YtFile ytFile = sparseArray.get(sparseArray.keyAt(i));
                                    // Streams with height -1 skip this filter; every other stream
                                    // below 360 pixels is dropped.
                                    if (ytFile.format.height != -1) {
                                        if (ytFile.format.height < 360) {
                                            continue;
                                        }
                                    }
                                    // A height already listed is skipped unless the listed stream has another frame rate
                                    if (ytFile.format.height != -1) {
                                        for (ResolutionEntry resEntry : resolutionList) {
                                            if (resEntry.height == ytFile.format.height) {
                                                if (resEntry.file != null) {
                                                    if (resEntry.file.format.fps != ytFile.format.fps) {
                                                        // This continue only moves on to the next listed
                                                        // entry, while continue loop1 below drops the stream
                                                        // entirely.
                                                        continue;
                                                    }
                                                }
                                                continue loop1;
                                            }
                                        }
                                    }
                                    ResolutionEntry entry = new ResolutionEntry();
                                    entry.height = ytFile.format.height;
                                    // Non-DASH streams always keep their file; DASH ones keep it
                                    // only with a positive height, so a DASH stream at height -1
                                    // is listed with a null file.
                                    if (!ytFile.format.isDashContainer) {
                                        entry.file = ytFile;
                                    } else if (ytFile.format.height > 0) {
                                        entry.file = ytFile;
                                    }
                                    resolutionList.add(entry);
                                }
                                String videoUrl = "";
                                // The last qualifying entry wins. If entries at 360 and 720 both
                                // have audio, videoUrl ends as the 720 stream's URL. It stays ""
                                // if none have audio at 360, 480, 720 or 1080.
                                for (ResolutionEntry resolution : resolutionList) {
                                    YtFile file = resolution.file;
                                    if (file != null && file.format.audioBitrate != -1 && (resolution.height == 360 || resolution.height == 480 || resolution.height == 720 || resolution.height == 1080)) {
                                        videoUrl = file.url;
                                    }
                                }
                                // The title gets an age suffix: age "1" gives " e tem 1 ano!",
                                // "10" gives " e tem 10 anos!", and "" gives " e não é nascido
                                // ainda!". The extracted stream URL and the original page URL are
                                // both stored.
                                videos.add(new VideoItem(post.title + (!age.equalsIgnoreCase("") ?
                                        " e tem " + (age.equalsIgnoreCase("1") ? age + " ano!" : age + " anos!") :
                                        " e não é nascido ainda!"),
                                        videoItem.id,
                                        videoUrl,
                                        themeUnformatted,
                                        videoItem.url));

                                // Counts the extracted video toward countVideos.
                                currentCount++;
                                for (VideoItem videoItem2 : post.videos) {
                                    if (!videoItem2.id.equalsIgnoreCase(videos.get(0).title)) {
                                        // These extra entries are not extracted; the video's own
                                        // url is used for both URL arguments.
                                        videos.add(new VideoItem(post.title + (!age.equalsIgnoreCase("") ?
                                                " e tem " + (age.equalsIgnoreCase("1") ? age + " ano!" : age + " anos!") :
                                                " e não é nascido ainda!"),
                                                videoItem2.id,
                                                videoItem2.url,
                                                themeUnformatted,
                                                videoItem2.url));
                                        currentCount++;
                                    }
                                    // Checked after each item, so the intent goes out the moment
                                    // the counts are equal. For example, with countVideos 3,
                                    // extraction gives 1 and two added items give 3.
                                    if (countVideos == currentCount) {
                                        try {
                                            // Sends the posts, the built videos and the original
                                            // choices to MainActivity, then closes this screen.
                                            Intent intent = new Intent(ViagemActivity.this, MainActivity.class);
                                            JsonHelper jsonHelper = new JsonHelper();
                                            String json = jsonHelper.toJson(posts);
                                            String json2 = jsonHelper.toJson(videos);
                                            intent.putExtra("jsonObjPostagems", json);
                                            intent.putExtra("jsonObjVideos", json2);
                                            intent.putExtra("anoEscolhido", year);
                                            intent.putExtra("temaEscolhido", theme);
                                            intent.putExtra("dataNascimento", birthDate);
                                            intent.putExtra("temaSemFormatacao", themeUnformatted);
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }.execute(videoItem.url);
                    // Set right after execute, so the next video in the loop returns at the
                    // stopped check before a second extraction can start.
                    stopped = true;
                }
            }
        }
    }
}
