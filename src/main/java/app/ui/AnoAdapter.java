/*
 * Shows a list of Ano items in a RecyclerView, inflating card_ano for each row and writing each
 * item's label into its tvAno text view. The list is kept as given and read on each bind, so
 * changes to it appear only after the adapter is notified.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obroria.timefly.R;

import java.util.List;

import model.Ano;

public final class AnoAdapter extends RecyclerView.Adapter<AnoAdapter.AnoViewHolder> {
    public List<Ano> items;

    public static final class AnoViewHolder extends RecyclerView.ViewHolder {
        public TextView anoText;

        public AnoViewHolder(View view) {
            super(view);
            this.anoText = view.findViewById(R.id.tvAno);
        }
    }

    public AnoAdapter(List<Ano> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        List<Ano> list = this.items;
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which reads
        // items with no null check.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(AnoViewHolder anoViewHolder, @SuppressLint({"RecyclerView"}) int position) {
        Ano ano = items.get(position);
        anoViewHolder.anoText.setText(ano.label);
    }

    @Override
    public final AnoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AnoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_ano, viewGroup, false));
    }
}
