/*
 * Drives the push-message service the way the messaging client would and inspects what it posts.
 * deliver() starts the service with a MESSAGING_EVENT intent whose extras are the message data.
 * notifications() reads everything Robolectric's NotificationManager shadow recorded. Text-only
 * messages are checked right after delivery, while the image message is polled for with Waits,
 * since its notification may appear only after the picture is read.
 */
package br.com.obroria.timefly.geralComp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.Waits;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Delivers the message as the push client would: an intent whose extras are the data. */
    static void deliver(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments are key, value pairs; an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // create() then startCommand with flags 0 and startId 1 is the call order the system uses
        // for a started service.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    static Intent tapTarget(Notification notification) {
        // The intent saved in the content PendingIntent, which is what tapping the notification
        // would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageWithoutDataShowsNothing() {
        // No extras at all means no notification is posted.
        deliver();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTextMessageIsShownAtOnceAndOpensTheFirstScreen() {
        // Empty activity, link and img_url leave the defaults: the notification is posted without
        // waiting and a tap opens CriteriosActivity.
        deliver("title", "Novidade", "body", "Novos temas!", "activity", "", "link", "", "img_url", "");

        Notification notification = notifications().get(0);
        assertEquals("Novidade", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Novos temas!", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        assertEquals("msg", notification.category);
        assertEquals("timefly_notificacoes", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        assertEquals(CriteriosActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
    }

    @Test
    public void anImageIsFetchedAndShownAsTheBigPicture() throws Exception {
        // A 30 by 20 magenta PNG; the width and the pixel at (5, 5) show that this decoded file
        // became the big picture.
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // activity is TelaInicial here, and the tap still leads to CriteriosActivity.
        deliver("title", "Foto", "body", "Veja", "activity", "TelaInicial", "link", "", "img_url", file.toURI().toString());

        Waits.until(() -> !notifications().isEmpty());
        Notification notification = notifications().get(0);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class);
        assertEquals(30, picture.getWidth());
        assertEquals(Color.MAGENTA, picture.getPixel(5, 5));
        assertNotNull(notification.getLargeIcon());
        assertEquals(CriteriosActivity.class.getName(), tapTarget(notification).getComponent().getClassName());
    }

    @Test
    public void aLinkIsWhatATapOpens() {
        // A non-empty link wins over the activity value: the tap becomes ACTION_VIEW on that link.
        deliver("title", "Site", "body", "Visite", "activity", "TelaInicial", "link", "https://example.com/novidades", "img_url", "");

        Intent target = tapTarget(notifications().get(0));
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://example.com/novidades", target.getDataString());
    }
}
