/*
 * Exercises the options list of CriteriosActivity. Each test clicks an item by position and
 * inspects the intent or dialog it produces. Setup turns on Robolectric's activity checking, so an
 * intent that no registered activity resolves makes the start throw instead of being recorded.
 * install registers fake apps by intent filter, which decides whether the app branch or the web
 * branch of a choice is taken. The mail tests turn the check off, since no mail handler is
 * registered.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.CriteriosActivityTest;
import br.com.obroria.timefly.R;
import br.com.obroria.timefly.OutrosApps.AppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionClickListenerTest {
    CriteriosActivity activity;

    @Before
    public void startLauncher() {
        // With checking on, an unresolvable intent throws ActivityNotFoundException from the start
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A handler for https lets every web fallback resolve.
        install("com.example.browser", "https", null);
        activity = Robolectric.buildActivity(CriteriosActivity.class).setup().get();
    }

    /**
     * Clicks the option, idles the main looper so posted work runs, and returns the intent started
     * by the activity, or null if none was started.
     */
    Intent choose(int option) {
        CriteriosActivityTest.item(activity.findViewById(R.id.rvOpcoes), option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes an app that views the given scheme (and host, when given) installed. */
    static void install(String packageName, String scheme, String host) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // CATEGORY_DEFAULT is needed because implicit VIEW intents only match filters that include
        // it. A null port leaves the port open.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        // The component has to be registered before a filter can be attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void instagramOpensInItsAppOrElseInTheBrowser() throws Exception {
        // With only the browser registered, option 0 opens the profile's https page.
        Intent browser = choose(0);
        assertEquals("https://www.instagram.com/perfil_exemplo", browser.getDataString());

        // Once an app handles http on that host, option 0 targets its package with the /_u/ path.
        install("com.instagram.android", "http", "instagram.com");
        Intent app = choose(0);
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("http://instagram.com/_u/perfil_exemplo", app.getDataString());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() throws Exception {
        Intent page = choose(6);
        assertEquals("https://play.google.com/store/apps/details?id=br.com.obroria.timefly", page.getDataString());

        install("com.android.vending", "market", "details");
        assertEquals("market://details?id=br.com.obroria.timefly", choose(6).getDataString());
    }

    @Test
    public void suggestionsAndImprovementsSendTitledEmails() {
        // Mail SENDTO intents would throw while checking is on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent theme = choose(3);
        assertEquals(Intent.ACTION_SENDTO, theme.getAction());
        assertEquals("Sugestões de novos temas para Viagens no tempo", theme.getStringExtra(Intent.EXTRA_SUBJECT));

        choose(4);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Melhorias", dialog.getTitle().toString());
        dialog.clickOnItem(0);
        // The subject must start with the app and OS versions and contain the device model with
        // its first letter upper-cased, for example "pixel" becomes "Pixel".
        String model = Build.MODEL.substring(0, 1).toUpperCase() + Build.MODEL.substring(1);
        String expected = "Bugs no aplicativo | ( Viagens no tempo V: 25 ) | Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ") | ";
        String subject = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT);
        // Passing the subject as the message shows the actual text if the check fails.
        assertTrue(subject, subject.startsWith(expected) && subject.contains(model));

        choose(4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Sugestões de melhorias para Viagens no tempo",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theBirthDateOptionAsksForTheDate() {
        choose(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void theDonationSheetCopiesThePixKey() {
        // Option 2 opens a sheet whose copy button puts the key on the clipboard and confirms it
        // in a toast.
        choose(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCopyPIX).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pix@doacao.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Chave PIX \u2018\u2019pix@doacao.example\u2019\u2019, copiada com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsListsTheTenAppsAndATapOpensItsAddress() {
        // Option 5 starts AppsActivity, and that intent is replayed to build the screen.
        Intent apps = choose(5);
        assertEquals(AppsActivity.class.getName(), apps.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Activity screen = Robolectric.buildActivity(AppsActivity.class, apps).setup().get();
        assertEquals("Meus outros aplicativos...", ShadowToast.getTextOfLatestToast());
        View list = screen.findViewById(R.id.rvListaApps);
        // The list's first child is expected to hold one view per app, ten in all.
        assertEquals(10, ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildCount());

        // The third entry's store page is started through the application, so it is read from the
        // application shadow, not from the activity.
        CriteriosActivityTest.item(list, 2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=br.com.obroria.sortear",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
