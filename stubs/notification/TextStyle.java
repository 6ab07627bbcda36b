package notification;

import android.app.Notification;

/** Stand-in for the support library's big-text style, built on the framework's. */
public class TextStyle extends NotificationStyle {
    private CharSequence bigText;

    public TextStyle setBigText(CharSequence text) {
        bigText = text;
        return this;
    }

    @Override
    public void apply(Notification.Builder builder) {
        builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
    }
}
