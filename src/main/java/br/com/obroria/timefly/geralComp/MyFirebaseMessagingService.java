/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * title, body, activity, link and img_url keys from the data payload. When an image URL is
 * present, it hands the fields to ImageNotificationTask along with the URL. Otherwise it calls
 * showNotification directly with no bitmap. showNotification picks what a tap opens, chooses a
 * big-picture or big-text style, creates the channel on Android O and later, and posts the
 * notification under a random id. The channelId, soundUri and contentIntent fields are overwritten
 * on every call.
 */
package br.com.obroria.timefly.geralComp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.R;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import util.ImageNotificationTask;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    public Uri soundUri;
    public String channelId = "";
    public static final int REQUEST_CODE = 0;
    public PendingIntent contentIntent;


    @Override
    public final void onDeletedMessages() {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Only data messages with at least one key are handled; a message with an empty data map
        // produces no notification here.
        if  (remoteMessage.getData().size() > 0) {

            String title = remoteMessage.getData().getOrDefault("title", null);
            String body = remoteMessage.getData().getOrDefault("body", null);
            String activity = remoteMessage.getData().getOrDefault("activity", null);
            String link = remoteMessage.getData().getOrDefault("link", null);
            String img_url = remoteMessage.getData().getOrDefault("img_url", null);

            // An empty img_url means there is no picture, so the notification is built at once
            // with a null bitmap and takes the big-text branch.
            if (!img_url.equalsIgnoreCase("")) {
                ImageNotificationTask imageTask = new ImageNotificationTask(MyFirebaseMessagingService.this, title, body, activity, link);
                imageTask.execute(img_url);
            }
            else {
                showNotification(title, body, activity, link, null);
            }


        }
    }


    public final void showNotification(String title, String body, String activity, String link, Bitmap img) {

        Intent intent = null;
        NotificationCompat.Style style = null;

        channelId = getString(R.string.default_notification_channel_id);
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // An activity value containing "TelaInicial" targets CriteriosActivity, which is also the
        // fallback target below.
        if (!activity.equalsIgnoreCase("") && activity.contains("TelaInicial")) {
            intent = new Intent(this, CriteriosActivity.class);
        }

        // A non-empty link wins over the activity choice and opens the URL through ACTION_VIEW,
        // for example in a browser.
        if (!link.equalsIgnoreCase(""))
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));

        if (intent == null)
            intent = new Intent(this, CriteriosActivity.class);

        // FLAG_IMMUTABLE is only added from API 23, the level where that flag exists.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        // The request code is always the same, so with FLAG_UPDATE_CURRENT every notification
        // shares one PendingIntent and the newest extras and data replace earlier ones.
        this.contentIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, flags);

        NotificationCompat.Builder builder = null;
        NotificationManager notificationManager;

        // With a bitmap, the image becomes the large icon and the BigPictureStyle picture; without
        // one, BigTextStyle lets a long body expand in full.
        if (img != null) {
            builder = new NotificationCompat.Builder(this, channelId);
            builder.mNotification.icon = R.drawable.timefly;
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setLargeIcon(img);

            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            style = pictureStyle;
            pictureStyle.mPicture = img;
            // Clearing mBigLargeIcon hides the large icon when expanded, so only the picture shows.
            pictureStyle.mBigLargeIcon = null;
            pictureStyle.mBigLargeIconSet = true;
        }
        else {
            builder = new NotificationCompat.Builder(this, channelId);
            builder.mNotification.icon = R.drawable.timefly;
            builder.setContentTitle(title);
            builder.setContentText(body);

            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            style = textStyle;
            textStyle.bigText(body);

        }

        builder.setStyle(style);
        // These builder fields are assigned directly instead of through setters: high priority,
        // the "msg" category and the tap intent built above.
        builder.mPriority = Notification.PRIORITY_HIGH;
        builder.mCategory = "msg";
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.mContentIntent = contentIntent;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, and a notification posted on an unknown
        // channel there is not shown. Creating the same id again on later calls leaves the
        // existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "canal", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }


        // id aleatório para que uma notificação não substitua a anterior
        int notificationId = new Random().nextInt(8999)+ 1000;

        // nextInt(8999) returns 0 to 8998, so ids fall between 1000 and 9998; two notifications
        // replace each other only if the same number is drawn.
        notificationManager.notify(notificationId, builder.build());

    }
}
