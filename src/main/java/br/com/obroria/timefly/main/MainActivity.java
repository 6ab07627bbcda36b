/*
 * Shows the media for a chosen year and theme, which arrive as intent extras holding JSON and
 * plain strings. onCreate runs initViews, attaches NavigationListener to the bottom bar, then runs
 * buildLists; any exception in these steps is swallowed. initViews decodes posts and videos and
 * derives an age string from the stored birth date. buildLists sorts post media into songs and
 * photos by tag and removes menu entries for empty categories. It also queues downloads of missing
 * songs and shows the first non-empty category in the order videos, songs, photos.
 */
package br.com.obroria.timefly.main;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import br.com.obroria.timefly.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

import listener.DownloadReceiver;
import listener.NavigationListener;

import app.media.MusicFragment;
import app.media.PhotoFragment;
import app.media.VideoFragment;

import model.PhotoItem;
import model.Post;
import model.PostMedia;
import model.SongItem;
import model.TagItem;
import model.VideoItem;

import util.ConfigStore;
import util.DateCalculator;

// declarações principais

public class MainActivity extends AppCompatActivity {
    public Fragment fragment = null;
    public List<Post> posts = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    public String selectedYear = "";
    public String selectedTheme = "";
    public List<VideoItem> videos = new ArrayList<>();
    public ArrayList<SongItem> songs = new ArrayList<>();
    public ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    public JsonHelper gson = new JsonHelper();
    /**
     * fragmentShown lets only the first non-empty category open a fragment, so the video fragment
     * wins over music and photos.
     */
    public Boolean hasVideos = false, hasSongs = false, hasPhotos = false, fragmentShown = false;
    public ConfigStore preferences;
    public DateCalculator ageCalculator;
    public String age = "", themeUnformatted = "";
    public Bundle savedState;
    /**
     * Static, so each MainActivity that runs initViews replaces the view held here.
     */
    public static BottomNavigationView bottomNavigation;
    public int day = 0, month = 0, year = 0;

    // declarações de método principal

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // buildLists adds no fragment when this is non-null, leaving the FragmentManager to
        // restore the one shown before.
        this.savedState = savedInstanceState;

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Order matters: initViews assigns bottomNavigation before the listener is set on it, and
        // buildLists needs posts, the selected year and theme, and age from initViews.
        try {
            //instanciando componentes da view
            MainActivity.this.initViews();

            //inicializações de componentes
            MainActivity.bottomNavigation.setOnNavigationItemSelectedListener(new NavigationListener(MainActivity.this));

            //preenchimento de listas de arquivos (musicas, vídeos e imagens)
            MainActivity.this.buildLists();

        } catch (Exception e) {
            // falhas na inicialização são ignoradas
        }
    }

    // métodos principais

    @Override
    public final void onBackPressed() {
        // Back first collapses an expanded music bottom sheet; only when there is no sheet, or it
        // is not expanded, does the activity handle back normally.
        if (MusicFragment.sheetBehavior == null || MusicFragment.sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            super.onBackPressed();
        } else {
            MusicFragment.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public final void initViews() {
        this.ageCalculator = new DateCalculator(this);
        this.preferences = new ConfigStore(this.getSharedPreferences("configGeral", MODE_PRIVATE));
        MainActivity.bottomNavigation = findViewById(R.id.bottomNavigation);

        JsonHelper gson = new JsonHelper();
        // The TypeCapture subclasses carry the generic list type, so the JSON arrays decode into
        // typed lists of posts and videos.
        this.posts = gson.fromJson(this.getIntent().getStringExtra("jsonObjPostagems"), new PostListTypeToken().type);
        this.videos = gson.fromJson(this.getIntent().getStringExtra("jsonObjVideos"), new VideoListTypeToken().type);
        this.selectedYear = this.getIntent().getStringExtra("anoEscolhido");
        this.selectedTheme = this.getIntent().getStringExtra("temaEscolhido");
        this.themeUnformatted = this.getIntent().getStringExtra("temaSemFormatacao");

        // The birth date must look like "05/03/1990", which gives day 5, month 3 and year 1990.
        // Fewer parts or non-numeric text throws, and onCreate swallows it.
        String[] data = this.preferences.getBirthDate().split("/");
        this.day = Integer.parseInt(data[0]);
        this.month = Integer.parseInt(data[1]);
        this.year = Integer.parseInt(data[2]);

        // Age stays empty when either check returns a negative value. An empty age later produces
        // the "not born yet" song subtitle.
        if (this.ageCalculator.compareToToday(this.day, this.month - 1, this.year) < 0 ||
                this.ageCalculator.yearDifference(Integer.parseInt(this.selectedYear), this.year) < 0) {
            this.age = "";
        } else {
            this.age = String.valueOf(this.ageCalculator.yearDifference(Integer.parseInt(this.selectedYear), this.year));
        }
    }

    public final void buildLists() {
        if (this.videos != null && !this.videos.isEmpty()) {
            this.hasVideos = true;
        }

        for (Post p : this.posts) {
            // Tags are rebuilt for each post, so the contains checks below see only the current
            // post's tag names.
            this.tags = new ArrayList<>();
            for (TagItem tag : p.tags) {
                this.tags.add(tag.name);
            }

            // A post counts as music only if it has the nav_musicas tag, the selected year and the
            // lower-cased theme. The subtitle is the post title plus an age phrase: "" adds " e
            // não é nascido ainda!", "1" adds " e tem 1 ano!", and "7" adds " e tem 7 anos!".
            if (tags.contains("nav_musicas") && tags.contains(this.selectedYear) && tags.contains(this.selectedTheme.toLowerCase())) {
                for (PostMedia media : p.media) {
                    this.songs.add(new SongItem(
                            media.title,
                            p.title + (this.age.equalsIgnoreCase("") ? " e não é nascido ainda!" : (" e tem " + (this.age.equalsIgnoreCase("1") ? (this.age + " ano!") : (this.age + " anos!")))),
                            media.url)
                    );
                }

                this.hasSongs = true;
            }

            // The same tag rule applies to photos, and only each media URL is kept; a post tagged
            // both nav_musicas and nav_fotos feeds both lists.
            if (tags.contains("nav_fotos") && tags.contains(this.selectedYear) && tags.contains(this.selectedTheme.toLowerCase())) {
                for (PostMedia media : p.media) {
                    this.photos.add(new PhotoItem(media.url));
                }

                this.hasPhotos = true;
            }
        }

        // A category with no items loses its bottom menu entry, so the user cannot select an empty
        // tab.
        if (!this.hasVideos) {
            MainActivity.bottomNavigation.getMenu().removeItem(R.id.navVideos);
        } else {
            if (!this.fragmentShown) {
                this.fragmentShown = true;
                if (this.savedState == null)
                    this.showFragment(VideoFragment.newInstance(this.gson.toJson(this.videos), this.selectedYear));
            }
        }

        if (!this.hasSongs) {
            MainActivity.bottomNavigation.getMenu().removeItem(R.id.navMusicas);
        } else {
            String file = "";
            Uri mp3Uri;
            String title = "", path = "";

            for (SongItem item : this.songs) {
                file = item.url;
                title = item.title + ".mp3";
                // Each song is cached as its title plus ".mp3" under the app's external files
                // directory in Cache/Musicas.
                path = this.getExternalFilesDir(null) + "/Cache/Musicas/" + title;

                String root = this.getExternalFilesDir(null) + "/Cache/Musicas/";
                File myDir = new File(root);
                if (!myDir.exists())
                    myDir.mkdir();


                mp3Uri = Uri.parse(file);
                File verificaArquivo = new File(path);
                // A title that resolves outside the cache folder, such as one containing "../", is
                // skipped: no download and no existence check.
                if (!isInsideDir(myDir, verificaArquivo))
                    continue;
                // Downloads are queued only for files not yet on disk, and each queued download
                // registers its own DownloadReceiver for ACTION_DOWNLOAD_COMPLETE.
                if (!verificaArquivo.exists()) {
                    DownloadManager.Request request = new DownloadManager.Request(mp3Uri);
                    request.allowScanningByMediaScanner();
                    request.setDestinationInExternalFilesDir(this, "/Cache/Musicas/", title);

                    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    MainActivity.this.registerReceiver(new DownloadReceiver(), filter);
                }

            }

            if (!this.fragmentShown) {
                this.fragmentShown = true;
                if (this.savedState == null) {
                    String songsJson = this.gson.toJson(this.songs);
                    Fragment musicFragment = new MusicFragment();
                    Bundle bundle = new Bundle();
                    // MusicFragment receives the full song list as JSON under the "fragBundle"
                    // key.
                    bundle.putString("fragBundle", songsJson);
                    musicFragment.setArguments(bundle);
                    this.showFragment(musicFragment);
                }
            }

        }

        if (!this.hasPhotos) {
            MainActivity.bottomNavigation.getMenu().removeItem(R.id.navFotos);
        } else {
            if (!this.fragmentShown) {
                this.fragmentShown = true;
                if (this.savedState == null)
                    this.showFragment(PhotoFragment.newInstance(this.gson.toJson(this.photos), this.themeUnformatted, this.selectedYear));
            }
        }
    }

    /**
     * The trailing separator stops a sibling such as ".../Musicas2/x" from matching the prefix
     * ".../Musicas". Any failure to resolve a canonical path returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final void showFragment(Fragment fragment) {
        // The fragment is stored in a field that ShowFragmentTask reads later, so a second call
        // before the task runs replaces it.
        this.fragment = fragment;
        new Thread(new ShowFragmentTask()).start();
    }

    public final class ShowFragmentTask implements Runnable {
        @Override
        public final void run() {
            // The transaction is built and committed on a new background thread rather than the
            // main thread. Nothing is added to the back stack, so back does not return to a
            // previous fragment.
            BackStackRecord transaction = new BackStackRecord(MainActivity.this.getSupportFragmentManager());
            // 2 = substituição do fragmento no contêiner
            transaction.doAddOp(R.id.frameBottomNavigation, fragment, null, 2);
            transaction.commit();
        }
    }

}
