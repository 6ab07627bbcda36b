/*
 * Binds a list of VideoItem rows in a RecyclerView. Each row gets a banner ad, three text labels,
 * a fullscreen toggle and its own looping ExoPlayer, plus a bottom sheet with share, copy-name,
 * open and save actions for that video. onBindViewHolder fills the row, requests ads, calls
 * setupPlayer and swaps the row's attach listener. setupPlayer builds a fresh player, stores it in
 * the static player field and, for googlevideo URLs, plays the cached file under the app's
 * external files dir when present, else the URL. Share and save read the same cache path: a cached
 * file is copied at once, otherwise DownloadManager fills the cache and a one-shot receiver
 * matched by download id copies it later.
 */
package app.tracks.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obroria.timefly.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import util.ConfigStore;
import util.DateCalculator;
import util.StoragePaths;


import model.VideoItem;

/**
 * Every row is a VideoHolder; the list passed to the constructor is stored by reference and read
 * by position.
 */
public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list gives zero items through getItemCount, so onBindViewHolder is never asked to
     * index it.
     */
    public List<VideoItem> videos;
    public Context context;
    public Activity activity;
    /**
     * Static, so one slot is shared by every adapter instance; each setupPlayer call overwrites
     * it, so it holds the player of the row bound most recently, and scheduleProgressCheck reads
     * only that one.
     */
    public static SimpleExoPlayer player;
    public AdRequest adRequest;
    public ConfigStore preferencesStore;
    public InterstitialAd interstitialAd;
    public DateCalculator messageHelper;
    /**
     * Created on the main looper in the constructor, so progressRunnable runs on the UI thread.
     */
    public Handler handler;
    /**
     * The single runnable that scheduleProgressCheck posts and the player listener cancels; using
     * one instance lets removeCallbacks drop any pending post before a new one is added.
     */
    public DeferredCall progressRunnable = new DeferredCall(this);
    /**
     * End of the ad window in milliseconds of playback; the window starts 3000 ms earlier, so with
     * 4000 it spans 1000 to 4000.
     */
    public long adTimeMs = 4_000L;
    /**
     * Set to true the first time the playback position falls inside the ad window, and never reset
     * in this class.
     */
    public boolean adShown = false;

    /**
     * The store reads the private "configGeral" preferences, and one AdRequest built here is
     * reused for every banner and interstitial request.
     */
    public VideoAdapter(Activity activity, Context context, List<VideoItem> videos) {
        this.activity = activity;
        this.context = context;
        this.videos = videos;
        this.handler = new Handler(Looper.getMainLooper());
        this.preferencesStore = new ConfigStore(context.getSharedPreferences(
                "configGeral", Context.MODE_PRIVATE));
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);
        messageHelper = new DateCalculator(this.context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a VideoHolder.
        VideoHolder videoHolder = (VideoHolder) holder;
        VideoItem video = videos.get(position);

        // Request the banner ad
        videoHolder
                .adView
                .loadAd(adRequest);

        videoHolder
                .themeText
                .setText(video.theme);

        videoHolder
                .titleText
                .setText(video.title);
        // The description label shows the video's name, the same value used for the cache and
        // saved file names.
        videoHolder
                .descText
                .setText(video.name);

        // A new interstitial load starts on every bind; its result goes to a LoadCallback given
        // this adapter.
        InterstitialAd.load(
                this.context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new LoadCallback(this));

        if (preferencesStore.isFullscreen()) {
            videoHolder.fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_baseline_fullscreen_exit));
        }

        // The listener receives the adapter and this holder, so it acts on this row's views.
        videoHolder.fullscreenButton.setOnClickListener(new FullscreenClickListener(this, videoHolder));

        // A new player is built on every bind, including each rebind of a recycled holder.
        setupPlayer(videoHolder, video);

        // a holder bound again drops the listener of its earlier binding
        videoHolder.playerView.removeOnAttachStateChangeListener(videoHolder.attachListener);
        // The new listener holds this bind's video, so attach and detach events act on the current
        // item; on the first bind the removal above is given the field's initial null.
        videoHolder.attachListener = new PlayerAttachListener(this, videoHolder, video);
        videoHolder.playerView.addOnAttachStateChangeListener(videoHolder.attachListener);
    }

    @Override
    public final int getItemCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return videos != null && !videos.isEmpty() ? videos.size() : 0;
    }

    /**
     * Builds a player with 5000 ms seek steps, binds it to the row's PlayerView with the screen
     * kept on, and wires the buffering spinner and progress scheduling; media is set only for URLs
     * containing "googlevideo", so other rows get a player with no item.
     */
    public final void setupPlayer(VideoHolder videoHolder, VideoItem video) {
        // Configure and build the player
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        // The builder's buildCalled flag is checked before each field write and set by hand before
        // construction, so this builder cannot feed a second player.
        Assertions.checkState(!builder.buildCalled);
        builder.seekBackIncrementMs = 5000L;
        Assertions.checkState(!builder.buildCalled);
        builder.seekForwardIncrementMs = 5000L;
        Assertions.checkState(!builder.buildCalled);
        builder.buildCalled = true;
        player = new SimpleExoPlayer(builder);
        // rowPlayer keeps this row's player for the listener, because by the time the callback
        // fires the static field may point at a later row's player.
        SimpleExoPlayer rowPlayer = player;

        videoHolder.playerView.setPlayer(player);
        videoHolder.playerView.setKeepScreenOn(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only buffering and ready change the spinner; idle and ended leave it as it was.
                if (state == Player.STATE_BUFFERING) {
                    videoHolder.progressBar.setVisibility(View.VISIBLE);
                } else if (state == Player.STATE_READY) {
                    videoHolder.progressBar.setVisibility(View.GONE);
                }
                // When play is not wanted the pending check is cancelled; otherwise
                // scheduleProgressCheck reposts it, reading the static player rather than
                // rowPlayer.
                if (!rowPlayer.getPlayWhenReady()) {
                    handler.removeCallbacks(progressRunnable);
                } else {
                    scheduleProgressCheck();
                }
            }
        });

        if (video.url.contains("googlevideo")) {
            // The file name is the video's name plus ".mp4", the same name the share and save
            // downloads write into the same cache folder.
            String file_path = video.name + ".mp4";
            Uri video_uri;
            try {
                // The path is built as text from the app's external files dir, the folder
                // DownloadManager writes to through setDestinationInExternalFilesDir.
                String path
                        = context
                        .getExternalFilesDir(null)
                        + "/Cache/Videos/" + file_path;

                File file = new File(path);

                // Prefer the cached copy when it exists
                if (!file.exists()) {
                    video_uri = Uri.parse(video.url);
                } else {
                    video_uri = Uri.parse(path);
                }

                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.uri = video_uri;
                player.setMediaItem(itemBuilder.build());
                player.prepare();
                // REPEAT_MODE_ONE loops the single media item.
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } catch (Exception e) {
                // Any exception while building the cache path or media item falls back to the
                // remote URL with the same setup.
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.uri = Uri.parse(video.url);
                player.setMediaItem(itemBuilder.build());
                player.prepare();
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
        }

        // The row's download button opens the options sheet for this row's video.
        videoHolder.downloadButton.setOnClickListener(new VideoOptionsListener(this, videoHolder, video));
    }

    /**
     * Reposts progressRunnable on the handler, timed to the next whole second of playback, and
     * sets adShown once the position enters the ad window; it stops rescheduling when there is no
     * player or it is idle or ended.
     */
    public final void scheduleProgressCheck() {
        long pos;
        if (player == null) {
            pos = 0L;
        } else {
            pos = player.getCurrentPosition();
        }
        // Removing first keeps at most one pending post, however often this is called.
        handler.removeCallbacks(progressRunnable);
        // A null player counts as idle, so the method returns before any later call on the player.
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (state == Player.STATE_IDLE
                || state == Player.STATE_ENDED) return;

        long delay;
        if (player.getPlayWhenReady()
                && state == Player.STATE_READY) {
            // Align the next check with the next full second
            long rem = 1000 - (pos % 1000);
            // E.g. pos 12850 gives rem 150, below 200, so 1150 and the next check lands at 14000;
            // pos 12300 gives 700 and lands at 13000. The bump avoids a post less than 200 ms
            // away.
            if (rem < 200) rem += 1000;
            delay = rem;
        } else {
            // Paused or buffering playback is polled once per second.
            delay = 1000;
        }

        // With adTimeMs 4000 the window is 1000 to 4000 ms inclusive: pos 2500 sets adShown, pos
        // 4500 does not.
        long adStart = adTimeMs - 3000L;
        long adEnd = adTimeMs;

        if (adStart <= pos
                && pos <= adEnd
                && !adShown) {
            adShown = true;
        }
        // Posted in every case that gets past the idle/ended check.
        handler.postDelayed(progressRunnable, delay);
    }

    /**
     * Scans mediaPath so the system media store returns a uri for it. In the scan callback it
     * opens a chooser with textToShare as text, subject and title and the uri as the stream; the
     * chooser title comes from a string resource.
     */
    public final void shareFile(String textToShare, String mediaPath) {
        MediaScannerConnection.scanFile(context, new String[] {mediaPath}, null, (path, uri) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, textToShare);
            intent.putExtra(Intent.EXTRA_TITLE, textToShare);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(Intent
                    .createChooser(intent, context.getString(R.string.info_txt_escolha)));
        });
        // The interstitial is shown right after the scan is requested, without waiting for the
        // scan callback.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Copies source to dest in 1024-byte chunks, creating or truncating dest; an empty source
     * yields an empty dest and true. Returns true only when both streams open, the copy finishes
     * and both close without an exception.
     */
    public static boolean copyFile(File source, File dest) throws IOException {
        try (var in = new FileInputStream(source)) {
            // A failure on the source or on the destination reports false
            try (var out = new FileOutputStream(dest)) {

                byte[] buffer = new byte[1024];
                int count;

                // Stops at end of stream, where read returns -1.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the row's views by id once per inflated view; attachListener is set in
     * onBindViewHolder so a rebind can remove the listener added before.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {
        public LinearLayout optionsLayout;
        public FloatingActionButton downloadButton;
        public PlayerView playerView;
        public TextView themeText;
        public TextView titleText;
        public TextView descText;
        public ProgressBar progressBar;
        public ImageView fullscreenButton;
        public AdView adView;
        public PlayerAttachListener attachListener;

        public VideoHolder(View itemView) {
            super(itemView);
            optionsLayout = itemView.findViewById(R.id.bsaOpcoes);
            downloadButton = itemView.findViewById(R.id.fabCompVideo);
            playerView = itemView.findViewById(R.id.vvVideo);
            themeText = itemView.findViewById(R.id.tvTemaAtual);
            titleText = itemView.findViewById(R.id.tvVideoTitulo);
            descText = itemView.findViewById(R.id.tvVideoDesc);
            progressBar = itemView.findViewById(R.id.pbVideo);
            fullscreenButton = itemView.findViewById(R.id.bt_fullscreen);
            adView = itemView.findViewById(R.id.advNavVideos);
        }
    }

    /**
     * Opens a bottom sheet with four actions for one row's video; each action's listener gets this
     * options object and the dialog, so it can reach the adapter and video and then dismiss the
     * sheet.
     */
    public final class VideoOptionsListener implements View.OnClickListener {
        public final VideoAdapter adapter;
        public final VideoHolder holder;
        public final VideoItem video;

        public VideoOptionsListener(VideoAdapter videoAdapter, VideoHolder holder, VideoItem video) {
            this.adapter = videoAdapter;
            this.holder = holder;
            this.video = video;
        }

        @Override
        public void onClick(View view) {
            var bottomSheetDialog = new BottomSheetDialog(adapter.context);
            View bottomSheetView = LayoutInflater
                    .from(adapter.context)
                    .inflate(R.layout.bottom_sheet_opcoes, holder.optionsLayout);

            TextView titleBottomSheet = bottomSheetView.findViewById(R.id.opcoesVideo);
            // E.g. a video named clip gives the title Opções para ''clip''.
            titleBottomSheet.setText("Opções para ''" + video.name + "''");

            View btnShare = bottomSheetView.findViewById(R.id.btnShareVideo);
            btnShare.setOnClickListener(new ShareClickListener(this, bottomSheetDialog));

            View btnCopy = bottomSheetView.findViewById(R.id.btnCopiarNome);
            // The clicked view, the row's download button, is passed on as the Snackbar anchor.
            btnCopy.setOnClickListener(new CopyNameClickListener(this, view, bottomSheetDialog));

            View googleSearch = bottomSheetView.findViewById(R.id.btnAbrirYoutube);
            googleSearch.setOnClickListener(new OpenYoutubeClickListener(this, bottomSheetDialog));

            View btnDownload = bottomSheetView.findViewById(R.id.btnBaixarVideo);
            btnDownload.setOnClickListener(new DownloadClickListener(this, bottomSheetDialog));

            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.show();
        }

        /**
         * Shares the video as a file copied into DCIM/Camera; the copy comes from the cache file,
         * which is downloaded first if absent.
         */
        public final class ShareClickListener implements View.OnClickListener {
            public final VideoOptionsListener options;
            public final BottomSheetDialog dialog;

            public ShareClickListener(VideoOptionsListener options, BottomSheetDialog dialog) {
                this.options = options;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                String path
                        = options.adapter.context.getExternalFilesDir(null) + "/Cache/Videos/"
                        + options.video.name + ".mp4";
                String ref_path
                        = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        + "/Camera/"
                        + options.video.name + ".mp4";

                File dir
                        = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/Camera/");

                if (!dir.exists()) {
                    // mkdir makes only the last level, so it succeeds only if DCIM already exists.
                    dir.mkdir();
                }

                var origin = new File(path);

                // Download into the cache first, then share once the download completes
                if (!origin.exists()) {
                    options
                            .adapter
                            .messageHelper
                            .showMessage("Baixando vídeo...");

                    Uri uri;
                    uri = Uri
                            .parse(options
                                    .video.url);
                    DownloadManager.Request request
                            = new DownloadManager.Request(uri);
                    request.allowScanningByMediaScanner();
                    // The download targets the same cache folder and file name as path, so the
                    // receiver later finds the file there.
                    request.setDestinationInExternalFilesDir(
                            options.adapter.context, "/Cache/Videos/", options.video.name + ".mp4");
                    DownloadManager manager = (DownloadManager)
                            options.adapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The receiver matches this id, because the completion broadcast is sent for
                    // every finished download.
                    long downloadId = manager.enqueue(request);
                    IntentFilter filter
                            = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    ShareDownloadReceiver shareDownloadReceiver
                            = new ShareDownloadReceiver(this, path, ref_path, downloadId);
                    // Registered on the adapter's context, the same context onReceive unregisters
                    // it from.
                    options.adapter.context.registerReceiver(shareDownloadReceiver, filter);
                } else {
                    try {
                        // An existing DCIM file with the same name is overwritten.
                        boolean copied = copyFile(origin, new File(ref_path));

                        if (copied) {
                            // The share text names the app and adds a store link built from the
                            // package name.
                            String shareBody
                                    = "Achei no aplicativo ("
                                    + options.adapter.context.getString(R.string.app_name)
                                    + "): https://play.google.com/store/apps/details?id="
                                    + adapter.context.getPackageName();

                            options.adapter.shareFile(shareBody, ref_path);
                        }
                    } catch (IOException e) { }
                }
                // The sheet closes at once in both branches; a pending download goes on and is
                // handled by the receiver.
                dialog.dismiss();
            }

            /**
             * One-shot receiver for the share download, holding the cache path, the DCIM path and
             * the download id.
             */
            public final class ShareDownloadReceiver extends BroadcastReceiver {
                public final ShareClickListener click;
                public final String path;
                public final String ref_path;
                public final long downloadId;

                public ShareDownloadReceiver(ShareClickListener click, String path, String ref_path, long downloadId) {
                    this.click = click;
                    this.path = path;
                    this.ref_path = ref_path;
                    this.downloadId = downloadId;
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    // only the completion of this download is handled, and only once
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // Unregistering before the copy leaves no receiver behind even when the copy
                    // fails.
                    click.options.adapter.context.unregisterReceiver(this);
                    try {
                        // Same copy-then-share step as the branch for an already cached file.
                        boolean copied = copyFile(new File(path), new File(ref_path));

                        if (copied) {
                            String shareBody = "Achei no aplicativo ("
                                    + click.options.adapter.context.getString(R.string.app_name)
                                    + "): https://play.google.com/store/apps/details?id="
                                    + click.options.adapter.context.getPackageName();

                            click.options.adapter.shareFile(shareBody, ref_path);
                        }
                    } catch (IOException e) { }
                }
            }
        }

        /**
         * Copies the video's name to the clipboard as plain text labelled "Copy" and confirms with
         * a Snackbar; any exception silently skips the Snackbar, but the sheet still closes.
         */
        public final class CopyNameClickListener implements View.OnClickListener {
            public final VideoOptionsListener options;
            public final View anchorView;
            public final BottomSheetDialog dialog;

            public CopyNameClickListener(VideoOptionsListener options, View anchorView, BottomSheetDialog dialog) {
                this.options = options;
                this.anchorView = anchorView;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                String name = options.video.name;
                try {
                    ((ClipboardManager) options.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("Copy", name));
                    Snackbar.make(anchorView, "Copiado com sucesso... ''" + name + "''", Snackbar.LENGTH_LONG)
                            .show();
                } catch (Exception e) { }
                dialog.dismiss();
            }
        }

        /**
         * Shows a notice, then passes the video's youtubeUrl to the helper's openYoutube.
         */
        public final class OpenYoutubeClickListener implements View.OnClickListener {
            public final VideoOptionsListener options;
            public final BottomSheetDialog dialog;

            public OpenYoutubeClickListener(VideoOptionsListener options, BottomSheetDialog dialog) {
                this.options = options;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                options
                        .adapter
                        .messageHelper
                        .showMessage("Abrindo no YouTube...");

                options
                        .adapter
                        .messageHelper
                        .openYoutube(options.video.youtubeUrl);

                dialog.dismiss();
            }
        }

        /**
         * Saves the video into the app's Videos folder under StoragePaths.rootDir, downloading it
         * into the cache first when needed.
         */
        public final class DownloadClickListener implements View.OnClickListener {
            public final VideoOptionsListener options;
            public final BottomSheetDialog dialog;

            public DownloadClickListener(VideoOptionsListener options, BottomSheetDialog dialog) {
                this.options = options;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                String path
                        = options.adapter.context.getExternalFilesDir(null) + "/Cache/Videos/"
                        + options.video.name + ".mp4";
                String ref_path
                        = StoragePaths.rootDir
                        + options.adapter.context.getString(R.string.app_name)
                        + "/Videos/" + options.video.name + ".mp4";

                File file
                        = new File(StoragePaths.rootDir
                        + options.adapter.context.getString(R.string.app_name));

                // The parent is made before Videos because mkdir creates one level; if rootDir is
                // missing both calls fail and the later copy returns false.
                if (!file.exists()) {
                    file.mkdir();
                }

                File distDir
                        = new File(StoragePaths.rootDir
                        + options.adapter.context.getString(R.string.app_name) + "/Videos/");

                if (!distDir.exists()) {
                    distDir.mkdir();
                }

                File origin = new File(path);

                // Download into the cache first, then copy once the download completes
                if (!origin.exists()) {
                    options
                            .adapter
                            .messageHelper
                            .showMessage("Baixando vídeo...");
                    Uri uri = Uri
                            .parse(options
                                    .video.url);
                    DownloadManager.Request request
                            = new DownloadManager.Request(uri);
                    request.allowScanningByMediaScanner();
                    // Same cache folder and name as path, so the receiver finds the file where the
                    // cached branch looks.
                    request.setDestinationInExternalFilesDir(
                            options.adapter.context, "/Cache/Videos/",
                            options.video.name + ".mp4");
                    DownloadManager manager
                            = (DownloadManager) options.adapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    long downloadId = manager.enqueue(request);
                    IntentFilter filter
                            = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    DownloadCompleteReceiver downloadCompleteReceiver
                            = new DownloadCompleteReceiver(this, path, ref_path, downloadId);
                    // Registered on the adapter's context and removed from it in onReceive once
                    // its download finishes.
                    options.adapter.context.registerReceiver(downloadCompleteReceiver, filter);
                } else {
                    try {
                        // The saved message appears only when the copy succeeds.
                        if (copyFile(origin, new File(ref_path))) {
                            options
                                    .adapter
                                    .messageHelper
                                    .showMessage("''" + options.video.name + "''\nSalvo em Downloads");
                        }

                        // The interstitial is shown whenever one is loaded, whether or not the
                        // copy succeeded.
                        if (options.adapter.interstitialAd != null) {
                            options.adapter
                                    .interstitialAd.show(options.adapter.activity);
                        }
                    } catch (IOException e) { }
                }
                // The sheet closes at once; a pending download is finished by the receiver.
                dialog.dismiss();
            }

            /**
             * One-shot receiver for the save download, holding the cache path, the target path and
             * the download id.
             */
            public final class DownloadCompleteReceiver extends BroadcastReceiver {
                public final DownloadClickListener click;
                public final String path;
                public final String ref_path;
                public final long downloadId;

                public DownloadCompleteReceiver(DownloadClickListener click, String path, String ref_path, long downloadId) {
                    this.click = click;
                    this.path = path;
                    this.ref_path = ref_path;
                    this.downloadId = downloadId;
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    // only the completion of this download is handled, and only once
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // Unregistered before copying, so a failed copy leaves no receiver registered.
                    click.options.adapter.context.unregisterReceiver(this);
                    try {
                        if (copyFile(new File(path), new File(ref_path))) {
                            click
                                    .options
                                    .adapter
                                    .messageHelper
                                    .showMessage("''" + click.options.video.name + "''\n"
                                            + "Salvo em Downloads");
                        }
                        // As in the cached branch, the interstitial is shown regardless of the
                        // copy result.
                        if (click.options.adapter.interstitialAd != null) {
                            click.options.adapter
                                    .interstitialAd.show(click.options.adapter.activity);
                        }
                    } catch (IOException e) { }
                }
            }
        }
    }
}
