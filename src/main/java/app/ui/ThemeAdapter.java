/*
 * Lists options as alternating theme cards with the same layout as the selectable list, but a tap
 * here runs an action chosen by row position through OptionClickListener instead of changing a
 * selection. The constructor builds one DateCalculator from the context and keeps it as
 * shareHelper, which OptionClickListener uses for links and e-mails. The card background follows
 * each Theme's selected flag, which nothing here changes.
 */
package app.ui;

import android.annotation.SuppressLint;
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

import br.com.obroria.timefly.R;
import br.com.obroria.timefly.util.RoundedView;

import com.bumptech.glide.Glide;

import java.util.List;

import util.DateCalculator;
import helper.ThemeListener;

import model.Theme;

public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public final Context context;
    public ThemeListener listener;
    /**
     * Created once per adapter and shared by every OptionClickListener it makes.
     */
    public DateCalculator shareHelper;
    public final List<Theme> themes;

    public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public RoundedView card;
        public LinearLayout container;
        public RelativeLayout buttons;
        public ImageView image;
        public TextView title;

        public ThemeViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.llTemas);
            this.title = view.findViewById(R.id.tvTema);
            this.card = view.findViewById(R.id.roundView);
            this.image = view.findViewById(R.id.img);
            this.buttons = view.findViewById(R.id.layoutButtons);
        }
    }

    public ThemeAdapter(Context context, List<Theme> list, ThemeListener themeListener) {
        this.context = context;
        this.themes = list;
        this.listener = themeListener;
        this.shareHelper = new DateCalculator(context);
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
    public final void onBindViewHolder(ThemeViewHolder themeViewHolder, @SuppressLint({"RecyclerView"}) int position) {
        boolean alignStart = true;
        Theme theme = this.themes.get(position);
        themeViewHolder.title.setText(theme.name);
        Glide.with(this.context).load(theme.image).into(themeViewHolder.image);
        // Even positions round the left corners and get a left margin, odd ones the right;
        // position 3, for example, rounds its right side.
        boolean isEven = position % 2 == 0;
        RoundedView roundedView = themeViewHolder.card;
        // 26 dp in pixels, scaled by the display density.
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
        RoundedView cardView = themeViewHolder.card;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                this.context.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Both margins are set on each bind so a recycled card does not keep the other side's
        // margin; 32 dp becomes 64 px at density 2.
        marginLayoutParams.setMargins(isEven ? margin : 0, 0, isEven ? 0 : margin, 0);
        cardView.setLayoutParams(marginLayoutParams);
        themeViewHolder.buttons.setGravity(isEven ? Gravity.START : Gravity.END);
        // The listener keeps the bound position as its option number, so the order of the themes
        // list decides which action each row runs.
        themeViewHolder.container.setOnClickListener(new OptionClickListener(this, position));
        // Set in both cases so a recycled holder shows the current theme's state.
        themeViewHolder.card.setBackgroundResource(theme.selected ? R.drawable.show_selected : R.drawable.selected_background);
    }

    @Override
    public final ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_tema, viewGroup, false));
    }
}
