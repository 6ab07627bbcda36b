/*
 * Handles the result of extracting one video's stream formats: it filters the returned formats
 * into the fragment's shared formats list, picks a playable address from them and stores it on the
 * video item. Each callback bumps the fragment's readyCount, and the one that brings it to the
 * number of videos refreshes the pager adapter. Extraction results therefore show up only after
 * every pending item has reported.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;
import model.VideoItem;

public final class VideoExtractCallback extends YouTubeExtractor {

    public final VideoFragment owner;
    public final VideoItem video;

    @Override
    public final void onExtractionComplete(SparseArray<YtFile> formatsToDownload) {

        // a failed extraction counts as done too, so the pager is still refreshed
        ++owner.readyCount;
        if (formatsToDownload != null) {
            owner.formats = new ArrayList<>();

            for (int i = 0; i < formatsToDownload.size(); i++) {
                int itag = formatsToDownload.keyAt(i);
                YtFile ytFile = formatsToDownload.get(itag);

                // Only heights of 360 or more pass, plus entries with height -1, which are never
                // checked for duplicates.
                if (ytFile.format.height == -1 || ytFile.format.height >= 360) {

                    boolean duplicate = false;

                    int height = ytFile.format.height;

                    // A later entry is dropped when an earlier one has the same height and either
                    // has no file or the same frame rate.
                    if (height != -1) {
                        for (VideoFragment.VideoFormat format : owner.formats) {
                            if (format.height == height) {
                                if (format.file == null || format.file.format.fps == ytFile.format.fps) {
                                    duplicate = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!duplicate) {
                        VideoFragment.VideoFormat videoFormat = owner.new VideoFormat();
                        videoFormat.height = height;

                        // DASH entries keep their file only with a positive height, so a DASH
                        // entry at height -1 is stored without one and is never chosen below.
                        if (ytFile.format.isDashContainer) {
                            if (height > 0) {
                                videoFormat.file = ytFile;
                            }
                        } else {
                            videoFormat.file = ytFile;
                        }

                        owner.formats.add(videoFormat);
                    }
                }
            }

            String url = "";

            // keep the last usable format among the supported heights
            for (VideoFragment.VideoFormat format : owner.formats) {
                if (format.file != null && format.file.format.audioBitrate != -1) {
                    // The break only leaves the switch, so the loop runs on and the last match
                    // wins: with 360 and 720 both usable, the 720 address is kept. No match leaves
                    // the address empty.
                    switch (format.height) {
                        case 360:
                        case 480:
                        case 720:
                        case 1080:
                            url = format.file.url;
                            break;
                    }
                }
            }

            video.url = url;
        } else {
            owner.messenger.showMessage("Não foi possível carregar o vídeo");
        }

        if (owner.readyCount == owner.videos.size()) {
            owner.pagerAdapter.notifyDataSetChanged();
        }
    }

    public VideoExtractCallback(VideoFragment owner, Context context, VideoItem item) {
        super(context);
        this.owner = owner;
        video = item;
    }
}
