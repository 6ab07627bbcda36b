/*
 * Makes the tapped theme the selected one in a SelectableThemeAdapter and shows its name in
 * CriteriosActivity.temaLabel. Before changing the label it saves the old text in the adapter's
 * selectedTheme; after redrawing and showing a snackbar, it asks the activity to rebuild its pager
 * only when the new name differs from that saved text, ignoring case.
 */
package app.ui;

import android.view.View;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.R;

import com.google.android.material.snackbar.Snackbar;

import model.Theme;

public final class ThemeClickListener implements View.OnClickListener {
    public final Theme theme;

    public final SelectableThemeAdapter adapter;

    public ThemeClickListener(SelectableThemeAdapter adapter, Theme theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public final void onClick(View view) {
        for (Theme theme : this.adapter.themes) {
            if (theme.selected) {
                theme.selected = false;
            }
        }
        this.adapter.selectedTheme = CriteriosActivity.temaLabel.getText().toString();
        this.theme.selected = !this.theme.selected;
        CriteriosActivity.temaLabel.setText(this.theme.name);
        // Rebinds every row so cleared flags hide their check icons.
        this.adapter.notifyDataSetChanged();
        Snackbar snackbar = Snackbar.make(view, "Tema ''" + this.theme.name + "'' foi selecionado...", Snackbar.LENGTH_SHORT);
        snackbar.setAnchorView(R.id.btnConfirm);
        snackbar.show();
        if (!this.adapter.selectedTheme.equalsIgnoreCase(this.theme.name)) {
            ((CriteriosActivity) this.adapter.listener).setupViewPager();
        }
    }
}
