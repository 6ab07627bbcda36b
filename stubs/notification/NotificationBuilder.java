package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the support library's notification builder, built on the framework's:
 * notification holds the small icon, priority, category and contentIntent are set as fields.
 */
public class NotificationBuilder {
    public final Notification notification = new Notification();
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    private final Notification.Builder builder;
    private NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    public NotificationBuilder setTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        this.style = style;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        builder.setSmallIcon(notification.icon)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent);
        if (style != null) {
            style.apply(builder);
        }
        return builder.build();
    }
}
