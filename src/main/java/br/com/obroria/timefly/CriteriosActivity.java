/*
 * Launcher screen: onCreate wires the views and option cards, starts a 50 ms timer whose ticks
 * post CriteriosUpdater to the main thread, and parses postagens.json on a background thread. On
 * the main thread showThemes stops the timer, hides the loading views and lists the distinct tags
 * that are neither navigation nor year tags as themes. setupViewPager needs the posts loaded and a
 * theme in temaLabel before it fills the year pager. confirm checks the theme, the years and the
 * stored birth date before passing posts, year, theme and birth date to ViagemActivity.
 */
package br.com.obroria.timefly;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.AnoAdapter;
import app.ui.SelectableThemeAdapter;
import app.ui.ThemeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import helper.ThemeListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

import json.JsonHelper;

import model.Ano;
import model.Post;
import model.TagItem;
import model.Theme;

import util.ConfigStore;
import util.DateCalculator;

/**
 * The first screen: loads the posts, offers their themes, the years of the chosen theme and the
 * option cards, asks for the birth date and starts the journey (ViagemActivity).
 */
public class CriteriosActivity extends AppCompatActivity implements ThemeListener {
    /**
     * Static, so it is shared by all instances and points at the label of whichever instance last
     * ran onCreate.
     */
    public static TextView temaLabel;
    /**
     * Read by onLoadProgress, which caps the percent it shows at 99.
     */
    public int startIndex = 0;
    public List<Post> posts;
    public final List<Theme> themes = new ArrayList<>();
    public final List<Ano> anos = new ArrayList<>();
    public final JsonHelper gson = new JsonHelper();
    public ConfigStore configGeral;
    public DateCalculator dataHelper;
    public ProgressBar loadingBar;
    public TextView loadingText;
    public RecyclerView themeList;
    public ViewPager2 yearPager;
    public final Timer timer = new Timer();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criterios);

        configGeral = new ConfigStore(getSharedPreferences("configGeral", MODE_PRIVATE));
        dataHelper = new DateCalculator(this);
        temaLabel = findViewById(R.id.tvTemaEscolhido);
        loadingBar = findViewById(R.id.pbCarregando);
        loadingText = findViewById(R.id.tvCarregando);
        themeList = findViewById(R.id.rvTemas);
        yearPager = findViewById(R.id.vpAnos);

        List<Theme> options = new ArrayList<>();
        for (String option : new String[]{"Instagram", "Data de nascimento", "Doação", "Sugerir um tema",
                "Melhorias", "Outros apps", "Avaliar o app"}) {
            options.add(new Theme(option, R.drawable.timefly));
        }
        ((RecyclerView) findViewById(R.id.rvOpcoes)).setAdapter(new ThemeAdapter(this, options, this));
        findViewById(R.id.btnConfirm).setOnClickListener(v -> confirm());

        // Ticks immediately and then every 50 ms until showThemes cancels the timer.
        timer.schedule(new CriteriosTicker(this), 0, 50);
        // Reading and parsing run off the main thread; loadPosts returns to the main thread with
        // runOnUiThread before it touches any view.
        new Thread(this::loadPosts).start();
    }

    /** Reads the posts from the content file, off the main thread. */
    public final void loadPosts() {
        try (InputStream in = getAssets().open("postagens.json")) {
            // The type field carries the full generic list type to Gson, which a plain class
            // literal cannot do after erasure.
            List<Post> loaded = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), new PostListType().type);
            runOnUiThread(() -> showThemes(loaded));
        } catch (IOException e) {
            // On a read failure only the message appears; showThemes does not run, so the timer is
            // not cancelled and no themes are listed.
            runOnUiThread(() -> dataHelper.showMessage("Não foi possível carregar as postagens!"));
        }
    }

    public static void onLoadProgress(CriteriosActivity activity) {
        // Capped so the text never reads 100 % while the bar is visible; for example, startIndex
        // 140 shows 99.
        int percent = Math.min(activity.startIndex, 99);
        activity.loadingBar.setProgress(percent);
        activity.loadingText.setText("Carregando postagens... " + percent + " %");
    }

    /** Lists the theme tags of the posts, each under its capitalised name. */
    public final void showThemes(List<Post> loaded) {
        posts = loaded;
        timer.cancel();
        loadingBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        // The TreeSet drops duplicate tags and sorts them, so each theme appears once, in
        // alphabetical order.
        Set<String> names = new TreeSet<>();
        for (Post post : posts) {
            for (TagItem tag : post.tags) {
                // For example, the tags nav_musicas, 1999 and desenhos leave only desenhos.
                if (!tag.name.startsWith("nav_") && !isYear(tag.name)) {
                    names.add(tag.name);
                }
            }
        }
        for (String name : names) {
            // Only the first letter changes: desenhos becomes Desenhos; setupViewPager lowercases
            // the label again to compare it with the tags.
            themes.add(new Theme(dataHelper.capitalize(name), R.drawable.timefly));
        }
        themeList.setAdapter(new SelectableThemeAdapter(this, themes, this));
    }

    private static boolean isYear(String tag) {
        // String.matches anchors the whole string: 1999 matches, 99 and 19990 do not.
        return tag.matches("\\d{4}");
    }

    /** Fills the pager with the years that have posts of the chosen theme. */
    public final void setupViewPager() {
        String theme = temaLabel.getText().toString().toLowerCase();
        Set<String> years = new TreeSet<>();
        for (Post post : posts) {
            List<String> tags = new ArrayList<>();
            for (TagItem tag : post.tags) {
                tags.add(tag.name);
            }
            // A post contributes years only when one of its tags equals the lowercased theme.
            if (tags.contains(theme)) {
                for (String tag : tags) {
                    if (isYear(tag)) {
                        years.add(tag);
                    }
                }
            }
        }
        // Cleared first so that choosing another theme replaces the earlier years instead of
        // adding to them.
        anos.clear();
        for (String year : years) {
            anos.add(new Ano(year));
        }
        yearPager.setAdapter(new AnoAdapter(anos));
    }

    /** Asks for the birth date and stores it as day/month/year. */
    public final void showBirthDateDialog() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // The picker's month starts at 0, hence the +1; for example, 5 March 1990 is stored as
            // 5/3/1990, with no zero padding.
            configGeral.editor.putString("dataNascimento", day + "/" + (month + 1) + "/" + year);
            configGeral.editor.commit();
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Starts the journey to the year on the pager, or says what is still missing. */
    public final void confirm() {
        String theme = temaLabel.getText().toString();
        // anos is empty when setupViewPager has not run or found no year for the theme.
        if (theme.isEmpty() || anos.isEmpty()) {
            dataHelper.showMessage("Escolha um tema antes de viajar!");
            return;
        }
        // An empty string means no date is stored; the dialog is offered and the trip does not
        // start.
        String birthDate = configGeral.getBirthDate();
        if (birthDate.isEmpty()) {
            dataHelper.showMessage("Informe a sua data de nascimento!");
            showBirthDateDialog();
            return;
        }
        Intent intent = new Intent(this, ViagemActivity.class);
        intent.putExtra("jsonObjPostagems", gson.toJson(posts));
        // The pager's current page indexes anos, which the check above guarantees is not empty.
        intent.putExtra("anoEscolhido", anos.get(yearPager.getCurrentItem()).label);
        intent.putExtra("temaEscolhido", theme);
        intent.putExtra("temaSemFormatacao", theme.toLowerCase());
        intent.putExtra("dataNascimento", birthDate);
        startActivity(intent);
    }
}
