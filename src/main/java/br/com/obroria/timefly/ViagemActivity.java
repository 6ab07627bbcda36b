package br.com.obroria.timefly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.TextView;

import br.com.obroria.timefly.main.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import extractor.FormatsLoadTask;
import extractor.StreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import json.JsonHelper;

import model.Post;
import model.TagItem;
import model.VideoItem;

import util.ConfigStore;
import util.DateCalculator;

public class ViagemActivity extends AppCompatActivity {

    public List<Post> posts = new ArrayList<>();
    public String year = "";
    public String theme = "";
    public String themeUnformatted = "";
    public String birthDate = "";
    public String age = "";
    public ArrayList tags = new ArrayList();
    public ArrayList videos = new ArrayList();
    public DateCalculator dataHelper;
    public ConfigStore configGeral;
    public ArrayList resolutionList;
    public Boolean hasVideos = false;
    public Boolean stopped = false;
    public TextView tvLoading;
    public int countVideos = 0;
    public int currentCount = 0;
    public int currentDay = 0;
    public int currentMonth = 0;
    public int currentYear = 0;

    public final class ResolutionEntry {
        public StreamInfo format;
        public int height;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viagem);

        findViewById(R.id.pbViagando);
        tvLoading = findViewById(R.id.tvViagando);
        dataHelper = new DateCalculator(this);
        configGeral = new ConfigStore(getSharedPreferences("configGeral", 0));

        posts = (List) new JsonHelper().fromJson(getIntent().getStringExtra("jsonObjPostagems"), new PostListType().type);
        year = getIntent().getStringExtra("anoEscolhido");
        theme = getIntent().getStringExtra("temaEscolhido");
        themeUnformatted = getIntent().getStringExtra("temaSemFormatacao");
        birthDate = getIntent().getStringExtra("dataNascimento");
        String[] split = configGeral.getBirthDate().split("/");
        currentDay = Integer.parseInt(split[0]);
        currentMonth = Integer.parseInt(split[1]);
        currentYear = Integer.parseInt(split[2]);

        String parse;
        if (dataHelper.compareToToday(currentDay, currentMonth - 1, currentYear) < 0 ||
                dataHelper.yearDifference(Integer.parseInt(year), currentYear) < 0) {
            parse = "";
        } else {
            int yearsSince = dataHelper.yearDifference(Integer.parseInt(year), currentYear);
            parse = String.valueOf(yearsSince);
        }
        age = parse;

        for (Post post : posts) {
            tags = new ArrayList();
            for (TagItem tagItem : post.tags) {
                tags.add(tagItem.name);
            }
            // Only the first matching post's videos are loaded, so only they are counted
            if (!hasVideos && tags.contains("nav_videos") && tags.contains(year) && tags.contains(theme.toLowerCase())) {
                for (VideoItem videoItem : post.videos) {
                    countVideos++;
                    hasVideos = true;
                }
            }
        }
        if (hasVideos) {
            try {
                loadVideos();
            } catch (Exception ignore) {
                startActivity(new Intent(getApplicationContext(), ViagemActivity.class));
                finish();
            }
        } else {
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
        tvLoading.setText(new StringBuilder("Viajando para ").append(year).append("...").toString());
    }

    public final void loadVideos() {
        for (Post post : posts) {
            tags = new ArrayList();
            for (TagItem tagItem : post.tags) {
                tags.add(tagItem.name);
            }
            if (tags.contains("nav_videos") && tags.contains(year) && tags.contains(theme.toLowerCase())) {
                for (VideoItem videoItem : post.videos) {
                    // Only the first matching video is extracted; the rest are added in its callback
                    if (stopped) {
                        return;
                    }
                    new FormatsLoadTask(ViagemActivity.this) {
                        @Override
                        public final void onExtractionDone(SparseArray sparseArray) {
                            if (sparseArray == null) {
                                dataHelper.showMessage("Não foi possível carregar os vídeos");
                                finish();
                            } else {
                                resolutionList = new ArrayList();
                                loop1:
                                for (int i = 0; i < sparseArray.size(); i++) {
                                    StreamInfo streamInfo = (StreamInfo) sparseArray.get(sparseArray.keyAt(i));
                                    if (streamInfo.meta.height != -1) {
                                        if (streamInfo.meta.height < 360) {
                                            continue;
                                        }
                                    }
                                    Objects.requireNonNull(ViagemActivity.this);
                                    // A height already listed is skipped unless the listed stream has another frame rate
                                    if (streamInfo.meta.height != -1) {
                                        for (ResolutionEntry resEntry : (ArrayList<ResolutionEntry>) resolutionList) {
                                            if (resEntry.height == streamInfo.meta.height) {
                                                StreamInfo streamInfo2 = resEntry.format;
                                                if (streamInfo2 != null) {
                                                    if (streamInfo2.meta.fps != streamInfo.meta.fps) {
                                                        continue;
                                                    }
                                                }
                                                continue loop1;
                                            }
                                        }
                                    }
                                    Object obj2 = new ResolutionEntry();
                                    ((ResolutionEntry) obj2).height = streamInfo.meta.height;
                                    if (!streamInfo.meta.isDash) {
                                        ((ResolutionEntry) obj2).format = streamInfo;
                                    } else if (streamInfo.meta.height > 0) {
                                        ((ResolutionEntry) obj2).format = streamInfo;
                                        StreamInfo audioStream = (StreamInfo) sparseArray.get(140);

                                    }
                                    resolutionList.add(obj2);
                                }
                                String videoList = "";
                                for (ResolutionEntry resolution : (ArrayList<ResolutionEntry>) resolutionList) {
                                    StreamInfo format = resolution.format;
                                    if (format != null && format.meta.audioBitrate != -1 && (resolution.height == 360 || resolution.height == 480 || resolution.height == 720 || resolution.height == 1080)) {
                                        videoList = format.url;
                                    }
                                }
                                videos.add(new VideoItem(post.title + (!age.equalsIgnoreCase("") ?
                                        " e tem " + (age.equalsIgnoreCase("1") ? age + " ano!" : age + " anos!") :
                                        " e não é nascido ainda!"),
                                        videoItem.id,
                                        videoList,
                                        themeUnformatted,
                                        videoItem.url));

                                currentCount++;
                                for (VideoItem videoItem2 : post.videos) {
                                    if (!videoItem2.id.equalsIgnoreCase(((VideoItem) videos.get(0)).title)) {
                                        videos.add(new VideoItem(post.title + (!age.equalsIgnoreCase("") ?
                                                " e tem " + (age.equalsIgnoreCase("1") ? age + " ano!" : age + " anos!") :
                                                " e não é nascido ainda!"),
                                                videoItem2.id,
                                                videoItem2.url,
                                                themeUnformatted,
                                                videoItem2.url));
                                        currentCount++;
                                    }
                                    if (countVideos == currentCount) {
                                        try {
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
                    }.execute(new String[]{videoItem.url});
                    stopped = true;
                }
            }
        }
    }
}
