package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the video site's stream extractor. The site can't be had: the video's address
 * is read as a JSON array of its formats, each {itag, url, height, fps, audioBitrate, dash}
 * (missing numbers are -1), and they are handed to onExtractionComplete keyed by itag; null
 * when the address can't be read.
 */
public class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    public YouTubeExtractor(Context context) {
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONArray formats = new JSONArray(out.toString("UTF-8"));
            SparseArray<YtFile> streams = new SparseArray<>();
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                streams.put(format.getInt("itag"), new YtFile(format.getString("url"),
                        new Format(format.optInt("height", -1), format.optInt("fps", -1),
                                format.optInt("audioBitrate", -1), format.optBoolean("dash"))));
            }
            return streams;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> streams) {
        onExtractionComplete(streams);
    }

    public void onExtractionComplete(SparseArray<YtFile> ytFiles) {
    }
}
