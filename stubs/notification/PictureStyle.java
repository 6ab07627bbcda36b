package notification;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's big-picture style, built on the framework's; bigLargeIcon
 * replaces the large icon when expanded once bigLargeIconSet is true.
 */
public class PictureStyle extends NotificationStyle {
    public Bitmap picture;
    public Bitmap bigLargeIcon;
    public boolean bigLargeIconSet;

    @Override
    public void apply(Notification.Builder builder) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(picture);
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        builder.setStyle(style);
    }
}
