/*
 * Shows a pager of videos parsed from the JSON argument. While the view is built, each video whose
 * address lacks the direct-stream marker gets an extraction callback, and the rest count as ready
 * at once; the callbacks refresh the pager when readyCount reaches the list size. The same pass
 * counts videos already cached on external storage and animates a percentage toward that count,
 * hiding the progress views once every video is cached.
 */
package app.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.tracks.ui.VideoAdapter;
import br.com.obroria.timefly.R;
import at.huber.youtubeExtractor.YtFile;
import json.JsonHelper;
import model.VideoItem;
import util.DateCalculator;
import util.ProgressAnimation;

public class VideoFragment extends Fragment {

    public View rootView;
    public ProgressBar progressBar;
    public DateCalculator messenger;
    /**
     * Each extraction callback replaces this list and fills it with its own video's formats, so it
     * holds only the most recent result.
     */
    public ArrayList<VideoFormat> formats;

    public ViewPager2 pager;
    public VideoAdapter pagerAdapter;

    public TextView progressText;

    public List<VideoItem> videos = new ArrayList<>();
    public JsonHelper gson = new JsonHelper();

    /**
     * readyCount counts videos with a usable address or a finished extraction, doneCount counts
     * cached files, and lastPercent is where the next progress animation starts.
     */
    public int readyCount = 0, doneCount = 0, lastPercent = 0;
    public String year = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            videos = gson.fromJson(
                arguments.getString("fragBundle"), new VideoListType().type
            );

            year = arguments.getString("fragAno");
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);

        messenger = new DateCalculator(getContext());
        progressText = rootView.findViewById(R.id.tvCompVideo);
        progressBar = rootView.findViewById(R.id.pbCompVideo);
        pager = rootView.findViewById(R.id.vp2Videos);

        pagerAdapter = new VideoAdapter(getActivity(), getContext(), videos);
        pager.setAdapter(pagerAdapter);

        for (VideoItem videoItem : videos) {
            // addresses that are not direct stream links still need extraction
            if (!videoItem.url.contains("googlevideo")) {
                new VideoExtractCallback(this, getContext(), videoItem).execute(videoItem.url);
            } else {
                readyCount++;
            }

            String video_path = getContext().getExternalFilesDir(null)
                + "/Cache/Videos/" + videoItem.name + ".mp4";

            if (new File(video_path).exists()) {
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                ++doneCount;
                // Float division keeps the fraction: with 3 videos, 1 cached gives 33 and 2 give
                // 66, truncated by the int cast.
                int currentPercent = (int) (((float) doneCount / videos.size()) * 100);
                String text = "\nFinalizando o carregamento de " + year + "...\n"
                    + currentPercent + " %";

                Animation animation = new ProgressAnimation(
                    progressBar, progressText, lastPercent, currentPercent, text
                );

                // Each animation starts at the previous percentage, so the bar moves forward in
                // steps rather than restarting at zero.
                lastPercent = currentPercent;

                animation.setDuration(1000);
                progressBar.setAnimation(animation);

                if (doneCount == videos.size()) {
                    messenger.showMessage("Você chegou em " + year + " \uD83E\uDD75");
                    progressText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        return rootView;
    }

    public static VideoFragment newInstance(String videosJson, String ano) {
        VideoFragment fragment = new VideoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fragAno", ano);
        bundle.putString("fragBundle", videosJson);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * An inner, non-static class, so the callback creates it through a fragment instance; file
     * stays null for DASH entries without a positive height.
     */
    public final class VideoFormat {

        public int height;
        public YtFile file;
    }
}
