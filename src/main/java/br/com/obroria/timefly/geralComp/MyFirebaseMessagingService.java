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

import collection.ArrayMapBase;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Random;

import notification.NotificationBuilder;
import notification.NotificationStyle;
import notification.PictureStyle;
import notification.TextStyle;

import push.PushMessage;

import util.ImageNotificationTask;

/**
 * Receives push messages and turns their data payload into a system notification, fetching an
 * image first when the payload names one.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    public Uri soundUri;
    public String channelId = "";
    public static final int ZERO = 0;
    public PendingIntent contentIntent;


    @Override
    public final void onDeletedMessages() {
    }

    @Override
    public final void onMessageReceived(PushMessage remoteMessage) {

        // Messages with an empty data map are ignored; every field below is read only from the
        // data payload.
        if  (((ArrayMapBase) remoteMessage.getData()).size > 0) {

            // Missing keys come back as null, and img_url, activity and link are then dereferenced
            // with equalsIgnoreCase or contains, so the sender must always send all of them, using
            // "" for unused ones.
            String title = (String) ((ArrayMapBase) remoteMessage.getData()).getOrDefault("title", null);
            String body = (String) ((ArrayMapBase) remoteMessage.getData()).getOrDefault("body", null);
            String activity = (String) ((ArrayMapBase) remoteMessage.getData()).getOrDefault("activity", null);
            String link = (String) ((ArrayMapBase) remoteMessage.getData()).getOrDefault("link", null);
            String img_url = (String) ((ArrayMapBase) remoteMessage.getData()).getOrDefault("img_url", null);

            // With an image the notification is built later by ImageNotificationTask once the
            // download finishes; without one it is shown at once with no picture.
            if (!img_url.equalsIgnoreCase("")) {
                ImageNotificationTask get_notify = new ImageNotificationTask(MyFirebaseMessagingService.this, title, body, activity, link);
                get_notify.execute(img_url);
            }
            else {
                showNotification(title, body, activity, link, null);
            }


        }
    }


    /**
     * Builds and posts one notification; img selects the picture style, and null falls back to
     * expandable big text.
     */
    public final void showNotification(String title, String body, String activity, String link, Bitmap img) {

        Intent intent = null;
        NotificationStyle style = null;

        channelId = getString(R.string.default_notification_channel_id);
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The order matters: a non-empty link overrides the activity choice, and when neither
        // applies the notification still opens CriteriosActivity.
        if (!activity.equalsIgnoreCase("") && activity.contains("TelaInicial")) {
            intent = new Intent(this, CriteriosActivity.class);
        }

        if (!link.equalsIgnoreCase(""))
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));

        if (intent == null)
            intent = new Intent(this, CriteriosActivity.class);

        // FLAG_IMMUTABLE only exists from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        // Request code is always ZERO, so with FLAG_UPDATE_CURRENT every notification shares one
        // PendingIntent and the newest extras and data replace earlier ones.
        this.contentIntent = PendingIntent.getActivity(this, ZERO, intent, flags);

        NotificationBuilder builder = null;
        NotificationManager notificationManager;

        if (img != null) {
            builder = new NotificationBuilder(this, channelId);
            builder.notification.icon = R.drawable.timefly;
            builder.setTitle(title);
            builder.setText(body);
            builder.setLargeIcon(img);

            PictureStyle pictureStyle = new PictureStyle();
            style = pictureStyle;
            pictureStyle.picture = img;
            // Clearing bigLargeIcon hides the large icon when expanded, so only the picture shows.
            pictureStyle.bigLargeIcon = null;
            pictureStyle.bigLargeIconSet = true;
        }
        else {
            builder = new NotificationBuilder(this, channelId);
            builder.notification.icon = R.drawable.timefly;
            builder.setTitle(title);
            builder.setText(body);

            TextStyle textStyle = new TextStyle();
            style = textStyle;
            textStyle.setBigText(body);

        }

        builder.setStyle(style);
        builder.priority = Notification.PRIORITY_HIGH;
        builder.category = "msg";
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.contentIntent = contentIntent;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating an existing channel id again changes nothing,
        // so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "canal", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }


        // id aleatório para que uma notificação não substitua a anterior
        int growth = new Random().nextInt(8999)+ 1000;

        notificationManager.notify(growth, builder.build());

    }
}
