/*
 * Tests CriteriosActivity, where a theme and a year are chosen before travelling. start launches
 * the screen and waits for its posts, item reaches list cells, and years reads the year labels on
 * offer. The tests cover the confirm path to ViagemActivity and its extras, how the years are
 * filtered by theme, what confirm does when the theme or the birth date is missing, and one
 * progress tick.
 */
package br.com.obroria.timefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

import model.Ano;
import model.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.obroria.timefly.main.PostListTypeToken;

@RunWith(RobolectricTestRunner.class)
public class CriteriosActivityTest {

    /**
     * Runs the full lifecycle through setup and returns only once posts has been loaded.
     */
    static CriteriosActivity start() throws InterruptedException {
        CriteriosActivity activity = Robolectric.buildActivity(CriteriosActivity.class).setup().get();
        Waits.until(() -> activity.posts != null);
        return activity;
    }

    /** The item views of a list: the list's scrolled child holds one view per item. */
    public static View item(View list, int position) {
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position);
    }

    /**
     * Collects the Ano labels in order, so they can be compared with List.of.
     */
    static List<String> years(CriteriosActivity activity) {
        List<String> years = new ArrayList<>();
        for (Ano ano : activity.anos) {
            years.add(ano.label);
        }
        return years;
    }

    @Test
    public void choosingAThemeAndConfirmingTravelsWithTheChoices() throws Exception {
        // A stored birth date lets confirm go ahead without asking for one.
        RuntimeEnvironment.getApplication().getSharedPreferences("configGeral", 0).edit()
                .putString("dataNascimento", "5/6/1990").commit();
        CriteriosActivity activity = start();
        assertEquals(View.GONE, activity.loadingBar.getVisibility());

        // Theme 0 is Desenhos. Its posts only exist for 1999 and 2005, so those two years are
        // offered.
        item(activity.themeList, 0).performClick();
        assertEquals("Desenhos", CriteriosActivity.temaLabel.getText().toString());
        assertEquals("Tema ''Desenhos'' foi selecionado...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1999", "2005"), years(activity));

        // Page 1 of the year pager is 2005, which becomes the anoEscolhido extra.
        activity.yearPager.setCurrentItem(1);
        activity.findViewById(R.id.btnConfirm).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViagemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2005", next.getStringExtra("anoEscolhido"));
        assertEquals("Desenhos", next.getStringExtra("temaEscolhido"));
        assertEquals("desenhos", next.getStringExtra("temaSemFormatacao"));
        assertEquals("5/6/1990", next.getStringExtra("dataNascimento"));
        // All loaded posts travel as JSON, and the list is read back with the same type token. The
        // third tag of the first post names the theme.
        List<Post> posts = new JsonHelper().fromJson(next.getStringExtra("jsonObjPostagems"), new PostListTypeToken().type);
        assertEquals(activity.posts.size(), posts.size());
        assertEquals("desenhos", posts.get(0).tags.get(2).name);
    }

    @Test
    public void onlyTheYearsWithPostsOfTheThemeAreOffered() throws Exception {
        CriteriosActivity activity = start();
        // Theme 1 only has posts from 2005, so that is the single page shown.
        item(activity.themeList, 1).performClick();
        assertEquals(List.of("2005"), years(activity));
        assertEquals("2005", ((android.widget.TextView) activity.yearPager.findViewById(R.id.tvAno)).getText().toString());
    }

    @Test
    public void confirmWithoutThemeOrBirthDateSaysWhatIsMissing() throws Exception {
        CriteriosActivity activity = start();
        // With no theme chosen, confirm only shows a toast and starts nothing.
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Escolha um tema antes de viajar!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a theme but no birth date, confirm opens a date picker instead of travelling.
        item(activity.themeList, 0).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Months are zero-based, so 5 is June. The stored text is day/month/year, giving
        // "5/6/1990".
        dialog.updateDate(1990, 5, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the positive button finish before the stored date is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5/6/1990", activity.configGeral.getBirthDate());
    }

    @Test
    public void eachTickShowsTheLoadingProgress() throws Exception {
        CriteriosActivity activity = start();
        // Starting at 41, one run of an updater wrapping a ticker of the activity raises progress
        // by one to 42, and the text shows that percentage.
        activity.startIndex = 41;
        new CriteriosUpdater(new CriteriosTicker(activity)).run();
        assertEquals(42, activity.loadingBar.getProgress());
        assertEquals("Carregando postagens... 42 %", activity.loadingText.getText().toString());
    }
}
