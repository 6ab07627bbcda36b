/*
 * Lists themes as cards that alternate sides and lets the user pick one. Each bind loads the theme
 * image with Glide, rounds and pads the card toward the start for even positions and toward the
 * end for odd ones, and attaches a ThemeClickListener that changes the selection. Selection comes
 * from two sources: each Theme's selected flag and the text of the static
 * CriteriosActivity.temaLabel, whose match sets the flag during binding. ThemeClickListener clears
 * the flags, updates the label and calls notifyDataSetChanged so every card redraws.
 */
package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.R;
import br.com.obroria.timefly.util.RoundedView;

import com.bumptech.glide.Glide;

import java.util.List;

import helper.ThemeListener;

import model.Theme;

public final class SelectableThemeAdapter extends RecyclerView.Adapter<SelectableThemeAdapter.SelectableThemeViewHolder> {
    public final Context context;
    public ThemeListener listener;
    /**
     * Holds the label text seen just before the latest tap, which ThemeClickListener compares with
     * the new name; empty until the first tap.
     */
    public String selectedTheme;
    public final List<Theme> themes;

    public static final class SelectableThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public RoundedView card;
        public LinearLayout container;
        public RelativeLayout buttons;
        public ImageView image;
        public TextView title;

        public SelectableThemeViewHolder(View view) {
            super(view);
            this.checkIcon = view.findViewById(R.id.ivCheckTema);
            this.container = view.findViewById(R.id.llTemas);
            this.title = view.findViewById(R.id.tvTema);
            this.card = view.findViewById(R.id.roundView);
            this.image = view.findViewById(R.id.img);
            this.buttons = view.findViewById(R.id.layoutButtons);
        }
    }

    public SelectableThemeAdapter(Context context, List<Theme> list, ThemeListener themeListener) {
        this.context = context;
        this.themes = list;
        this.listener = themeListener;
        this.selectedTheme = "";
    }

    @Override
    public final int getItemCount() {
        List<Theme> list = this.themes;
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(SelectableThemeViewHolder selectableThemeViewHolder, int position) {
        boolean alignStart = true;
        Theme theme = this.themes.get(position);
        selectableThemeViewHolder.title.setText(theme.name);
        Glide.with(this.context).load(theme.image).into(selectableThemeViewHolder.image);
        // Position parity picks the side: 0, 2, 4 sit at the start, 1, 3, 5 at the end.
        boolean isEven = position % 2 == 0;
        RoundedView roundedView = selectableThemeViewHolder.card;
        // 26 dp converted to pixels by the screen density, for example 78 px at density 3.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26,
                this.context.getResources().getDisplayMetrics());
        if (!isEven) {
            alignStart = false;
        }
        // a recycled card clears the corners rounded for its earlier position
        if (alignStart) {
            roundedView.setTopLeftCornerRadius(radius);
            roundedView.setBottomLeftCornerRadius(radius);
            roundedView.setTopRightCornerRadius(0);
            roundedView.setBottomRightCornerRadius(0);
        } else {
            roundedView.setTopRightCornerRadius(radius);
            roundedView.setBottomRightCornerRadius(radius);
            roundedView.setTopLeftCornerRadius(0);
            roundedView.setBottomLeftCornerRadius(0);
        }
        RoundedView cardView = selectableThemeViewHolder.card;
        // 32 dp margin on the rounded side: at density 3 an even row gets a 96 px left margin and
        // an odd row a 96 px right one; both sides are set so a recycled view drops its old
        // margin.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                this.context.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // The cast needs the card's parent to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.setMargins(isEven ? margin : 0, 0, isEven ? 0 : margin, 0);
        cardView.setLayoutParams(marginLayoutParams);
        selectableThemeViewHolder.buttons.setGravity(isEven ? Gravity.START : Gravity.END);
        selectableThemeViewHolder.container.setOnClickListener(new ThemeClickListener(this, theme));
        // A name matching the label, ignoring case, sets the flag on the model itself, so the
        // theme stays marked in later binds until a tap clears all flags.
        if (CriteriosActivity.temaLabel.getText().toString().equalsIgnoreCase(theme.name)) {
            theme.selected = true;
        }
        // Both branches set visibility and background so a recycled holder does not keep the
        // previous row's check icon.
        if (theme.selected) {
            selectableThemeViewHolder.checkIcon.setVisibility(View.VISIBLE);
            selectableThemeViewHolder.checkIcon.setBackgroundResource(R.drawable.check);
            selectableThemeViewHolder.card.setBackgroundResource(R.drawable.show_selected);
            return;
        }
        selectableThemeViewHolder.checkIcon.setVisibility(View.GONE);
        selectableThemeViewHolder.card.setBackgroundResource(R.drawable.selected_background);
    }

    @Override
    public final SelectableThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectableThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_tema, viewGroup, false));
    }
}
