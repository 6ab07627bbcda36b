package notification;

import android.app.Notification;

/** Stand-in for the support library's notification style: applies itself to a framework builder. */
public abstract class NotificationStyle {
    public abstract void apply(Notification.Builder builder);
}
