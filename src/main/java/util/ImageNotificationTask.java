/*
 * AsyncTask that downloads and decodes the image at the first URL argument off the main thread,
 * then calls the service's showNotification with the stored title, body, activity, link and the
 * bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import br.com.obroria.timefly.geralComp.MyFirebaseMessagingService;

import java.io.InputStream;
import java.net.URL;

/** Fetches a push message's image, then shows its notification with that picture. */
public class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {
    public final MyFirebaseMessagingService service;
    public final String title, body, activity, link;

    public ImageNotificationTask(MyFirebaseMessagingService service, String title, String body, String activity, String link) {
        this.service = service;
        this.title = title;
        this.body = body;
        this.activity = activity;
        this.link = link;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        service.showNotification(title, body, activity, link, image);
    }
}
