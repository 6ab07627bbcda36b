package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/** Stand-in for the support library's notification helpers, built on the framework's. */
public class NotificationCompat {

    /**
     * The notification builder: mNotification holds the small icon; mPriority, mCategory and
     * mContentIntent are set as fields.
     */
    public static class Builder {
        public final Notification mNotification = new Notification();
        public int mPriority;
        public String mCategory;
        public PendingIntent mContentIntent;
        private final Notification.Builder builder;
        private Style style;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Only mNotification.icon is read, without its level; androidx's builder also copies
            // fields such as when, vibrate and the flags from mNotification into the result, which
            // this stub ignores.
            builder.setSmallIcon(mNotification.icon)
                    .setPriority(mPriority)
                    .setCategory(mCategory)
                    .setContentIntent(mContentIntent);
            if (style != null) {
                style.apply(builder);
            }
            return builder.build();
        }
    }

    /** A notification style: applies itself to a framework builder. */
    public abstract static class Style {
        abstract void apply(Notification.Builder builder);
    }

    /** The big-picture style; mBigLargeIcon replaces the large icon when expanded once mBigLargeIconSet is true. */
    public static class BigPictureStyle extends Style {
        public Bitmap mPicture;
        public Bitmap mBigLargeIcon;
        public boolean mBigLargeIconSet;

        @Override
        void apply(Notification.Builder builder) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(mPicture);
            if (mBigLargeIconSet) {
                style.bigLargeIcon(mBigLargeIcon);
            }
            builder.setStyle(style);
        }
    }

    /** The big-text style. */
    public static class BigTextStyle extends Style {
        private CharSequence bigText;

        public BigTextStyle bigText(CharSequence text) {
            bigText = text;
            return this;
        }

        @Override
        void apply(Notification.Builder builder) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
        }
    }
}
