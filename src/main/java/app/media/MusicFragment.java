/*
 * Plays a shuffled list of songs parsed from the JSON argument, with a bottom sheet holding
 * full-size and small player controls. Separate listener classes route clicks, seek drags, sheet
 * changes and track completion back to playSong, playNext, playPrevious and togglePlayback, which
 * replace or drive the single MediaPlayer and keep the adapter's selectedPosition in step. A
 * Handler message that reposts itself every 100 ms moves the seek bar, progress bar and
 * elapsed-time text while playing, and pausing removes it. The sheet behaviour, title and
 * description views and loading bar are static, so other classes reach them through the class, and
 * the most recently created view owns them.
 */
package app.media;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.tracks.ui.TrackAdapter;
import br.com.obroria.timefly.R;
import json.JsonHelper;
import listener.SongListener;
import model.SongItem;
import util.DateCalculator;

public class MusicFragment extends Fragment implements SongListener, Handler.Callback {

    public RecyclerView songList;
    public ProgressBar progressBar;
    public DateCalculator messenger;
    public TrackAdapter songAdapter;

    public static BottomSheetBehavior<RelativeLayout> sheetBehavior;

    public ImageButton openButton,
            playButton, playSmallButton, previousButton,
            nextButton, previousSmallButton, nextSmallButton;

    public View rootView;
    public SeekBar seekBar;
    public static TextView titleView, descView;
    public ImageFilterView songImage, songImageSmall;
    public LinearLayout titleLayout;
    public TextView progressText, songNameText, artistText, durationText;
    public static ProgressBar loadingBar;

    public Handler handler;

    public AdRequest adRequest;
    /**
     * Null until the first playSong, and again after the sheet is hidden or the fragment
     * destroyed; handleMessage and togglePlayback need it to be non-null.
     */
    public MediaPlayer player;
    public ObjectAnimator rotateAnimator;

    public List<SongItem> songs = new ArrayList<>();
    public JsonHelper gson = new JsonHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the list stays empty.
            songs = gson.fromJson(
                arguments.getString("fragBundle"), new MusicListType().type
            );

        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_musicas, container, false);
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);

        Window window = getActivity().getWindow();
        window.setNavigationBarColor(Color.BLACK);

        loadingBar = rootView.findViewById(R.id.loadingSong);
        songList = rootView.findViewById(R.id.rvNavMusicas);

        // Shuffled before the adapter gets the list, so the track order changes each time the view
        // is created.
        Collections.shuffle(songs);

        songAdapter = new TrackAdapter(getContext(), songs, this);
        messenger = new DateCalculator(getContext());
        sheetBehavior = BottomSheetBehavior.from(rootView.findViewById(
            R.id.layoutBottomSheetMusicPlayer
        ));

        openButton = rootView.findViewById(R.id.btnOpen);
        progressBar = rootView.findViewById(R.id.progressBar);
        songNameText = rootView.findViewById(R.id.txtSongName);
        artistText = rootView.findViewById(R.id.txtArtistName);
        descView = rootView.findViewById(R.id.tvDescMusicBottomSheet);
        titleView = rootView.findViewById(R.id.tvTituloMusicBottomSheet);
        songImage = rootView.findViewById(R.id.imgSong);
        songImageSmall = rootView.findViewById(R.id.imgSongSmall);
        durationText = rootView.findViewById(R.id.txtDuration);
        progressText = rootView.findViewById(R.id.txtProgress);
        seekBar = rootView.findViewById(R.id.seekBar);
        playButton = rootView.findViewById(R.id.btnPlay);
        playSmallButton = rootView.findViewById(R.id.btnPlaySmall);
        previousButton = rootView.findViewById(R.id.btnPrevious);
        nextButton = rootView.findViewById(R.id.btnNext);
        previousSmallButton = rootView.findViewById(R.id.btnPreviousSmall);
        nextSmallButton = rootView.findViewById(R.id.btnNextSmall);
        titleLayout = rootView.findViewById(R.id.layoutTitleSong);

        // The fragment is the Handler.Callback, so progress messages arrive in handleMessage on
        // the main thread that builds the view.
        handler = new Handler(this);
        // Spins the cover image one full turn every 30 seconds, at constant speed and forever; it
        // is created here but only started by playSong.
        rotateAnimator = ObjectAnimator.ofFloat(
            songImage, View.ROTATION, 0f, 360f
        );
        rotateAnimator.setDuration(30000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        sheetBehavior.addBottomSheetCallback(new SheetCallback(this));
        openButton.setOnClickListener(new SheetToggleClick(this));
        playButton.setOnClickListener(new PlayPauseClick(this));
        playSmallButton.setOnClickListener(new PlayPauseSmallClick(this));
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        previousButton.setOnClickListener(new PreviousTrackClick(this));
        previousSmallButton.setOnClickListener(new PreviousSmallClick(this));
        nextButton.setOnClickListener(new NextTrackClick(this));
        nextSmallButton.setOnClickListener(new NextSmallClick(this));

        songList.setAdapter(songAdapter);

        // start with the player sheet hidden
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        ((AdView) rootView.findViewById(R.id.advNavMusicas)).loadAd(adRequest);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        if (player != null) {
            // Nulling the field after release lets later null checks see that no player exists.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // 12345 is the code of the self-reposting progress tick; any other code is left unhandled
        // by returning false.
        if (msg.what == 12345) {
            int currentPosition = player.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            progressBar.setProgress(currentPosition);
            // Minutes less whole hours, then seconds less whole minutes: 125000 ms gives 2 min and
            // 125 − 120 = 5 s, shown as 02:05; hours are not shown.
            progressText.setText(String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                    - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(currentPosition)
                ),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition)
                    - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                )
            ));
            // Reposting keeps the tick going every 100 ms until removeMessages cancels it.
            handler.sendEmptyMessageDelayed(12345, 100);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPause() {

        // Only a playing track is paused, and its ticks stop with it; onResume does not restart
        // playback, so the user resumes it by hand.
        if (player != null) {
            if (player.isPlaying()) {
                handler.removeMessages(12345);
                player.pause();
            }
        }

        updatePlayButtons();
        rotateAnimator.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void playSong(SongItem song) {

        // prefer the cached file, fall back to the remote address
        String song_path = getContext().getExternalFilesDir(null)
            + "/Cache/Musicas/" + song.title + ".mp3";

        if (!new File(song_path).exists()) {
            song_path = song.url;
        }

        if (player == null) {

            Uri uri = Uri.parse(song_path);
            // The sheet is collapsed into view only when no player exists, which means the first
            // song or the first one after the sheet was hidden.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            player = MediaPlayer.create(getContext(), uri);

        }else {

            // The old player is released before a new one is created, so at most one player exists
            // at a time.
            player.release();
            Uri uri = Uri.parse(song_path);

            player = MediaPlayer.create(getContext(), uri);
        }

        // Hidden before the null check so the loading bar is cleared whether or not the player was
        // created.
        loadingBar.setVisibility(View.GONE);

        // an address that can't be prepared gives no player: say so and hide the player sheet
        if (player == null) {
            messenger.showMessage("Música não encontrada!");
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnCompletionListener(new CompletionListener(this));

        player.start();
        rotateAnimator.start();
        handler.sendEmptyMessageDelayed(12345, 100);

        artistText.setText(song.title);
        titleView.setText(song.title);
        songNameText.setText(song.description);
        descView.setText(song.description);
        Glide.with((FragmentActivity) getContext()).load(song.imageUrl).into(songImage);
        Glide.with((FragmentActivity) getContext()).load(song.imageUrl).into(songImageSmall);

        // The seek and progress bars use milliseconds, so their max is the duration and tick
        // positions map straight onto them.
        int duration = player.getDuration();

        seekBar.setMax(duration);
        progressBar.setMax(duration);

        int currentPosition = player.getCurrentPosition();
        seekBar.setProgress(currentPosition);
        progressBar.setProgress(currentPosition);

        updatePlayButtons();
    }

    public final void playNext() {
        // playSong runs before selectedPosition changes. With 5 tracks, position 4 gives 5, which
        // is not below 5, so track 0 plays; a position of -1 after the sheet is hidden gives 0.
        if (songAdapter.selectedPosition + 1 < songAdapter.getItemCount()) {
            playSong(songAdapter.tracks.get(songAdapter.selectedPosition + 1));
            songAdapter.selectedPosition++;
            songList.scrollToPosition(songAdapter.selectedPosition);
        } else {
            playSong(songAdapter.tracks.get(0));
            songAdapter.selectedPosition = 0;
            songList.scrollToPosition(songAdapter.selectedPosition);
        }
        // A full refresh lets the adapter redraw the highlight for the new selection.
        songAdapter.notifyDataSetChanged();
    }

    public final void playPrevious() {
        // From 0, or from -1 after hiding, the step is negative and the last track plays: with 5
        // tracks, position 0 leads to index 4.
        if (songAdapter.selectedPosition - 1 >= 0) {
            playSong(songAdapter.tracks.get(songAdapter.selectedPosition - 1));
            songAdapter.selectedPosition--;
            songList.scrollToPosition(songAdapter.selectedPosition);
        } else {
            playSong(songAdapter.tracks.get(songAdapter.getItemCount() - 1));
            songAdapter.selectedPosition = songAdapter.getItemCount() - 1;
            songList.scrollToPosition(songAdapter.selectedPosition);
        }
        songAdapter.notifyDataSetChanged();
    }

    public final void togglePlayback() {
        // Pausing stops the ticks so the display freezes at the paused position; starting posts
        // them again.
        if (player.isPlaying()) {
            player.pause();
            handler.removeMessages(12345);
        } else {
            player.start();
            handler.sendEmptyMessageDelayed(12345, 100);
        }

        // The animator mirrors the player, resuming while it plays and pausing otherwise.
        if (player != null) {
            if (player.isPlaying()) {
                rotateAnimator.resume();
            } else {
                rotateAnimator.pause();
            }
        }

        updatePlayButtons();
    }

    public final void updatePlayButtons() {
        // Without a player the icons keep whatever they last showed.
        if (player != null) {
            if (playButton != null && playSmallButton != null) {

                // While playing, both buttons show pause icons; otherwise they show play icons.
                int bigIconResId = player.isPlaying()
                    ? R.drawable.ic_pause : R.drawable.ic_play;

                int smallIconResId = player.isPlaying()
                    ? R.drawable.ic_pause_circle : R.drawable.ic_play_circle;

                playButton.setImageResource(bigIconResId);
                playSmallButton.setImageResource(smallIconResId);
            }
        }
    }
}
