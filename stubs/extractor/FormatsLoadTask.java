package extractor;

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
 * (missing numbers are -1), and they are handed to onExtractionDone keyed by itag; null when the
 * address can't be read.
 */
public class FormatsLoadTask extends AsyncTask<String, Void, SparseArray<StreamInfo>> {

    public FormatsLoadTask(Context context) {
    }

    @Override
    protected SparseArray<StreamInfo> doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONArray formats = new JSONArray(out.toString("UTF-8"));
            SparseArray<StreamInfo> streams = new SparseArray<>();
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                streams.put(format.getInt("itag"), new StreamInfo(format.getString("url"),
                        new StreamInfo.Meta(format.optInt("height", -1), format.optInt("fps", -1),
                                format.optInt("audioBitrate", -1), format.optBoolean("dash"))));
            }
            return streams;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<StreamInfo> streams) {
        onExtractionDone(streams);
    }

    public void onExtractionDone(SparseArray streams) {
    }
}
