/*
 * RecyclerView adapter that inflates one card_app view per AppInfo in the list, fills its icon and
 * three texts, and sets a tap on the whole card to open the app's url. Each AppHolder looks up its
 * four views once, so binding only sets their contents.
 */
package applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obroria.timefly.R;

import java.util.List;

import util.DateCalculator;

/** A card per app; a tap opens its store address. */
public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppHolder> {
    public final Context context;
    /**
     * Kept by reference: the count and binding read the list live, so changes to it only show
     * after a notify call.
     */
    public final List<AppInfo> apps;

    public AppsAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself; the parent
        // still supplies the layout params.
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.icon.setImageResource(app.icon);
        holder.name.setText(app.name);
        holder.subtitle.setText(app.subtitle);
        holder.description.setText(app.description);
        // Builds a fresh DateCalculator on the adapter's context per tap; openUrl adds
        // FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity still works.
        holder.itemView.setOnClickListener(v -> new DateCalculator(context).openUrl(app.url));
    }

    public static final class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name, subtitle, description;

        public AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIconeApp);
            name = view.findViewById(R.id.tvNomeApp);
            subtitle = view.findViewById(R.id.tvSubtituloApp);
            description = view.findViewById(R.id.tvDescricaoApp);
        }
    }
}
