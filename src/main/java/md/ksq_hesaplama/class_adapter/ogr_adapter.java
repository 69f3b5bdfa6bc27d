/*
 * Binds rows of a caller-owned list to nine text views each, copying the nine fields in order into
 * p1 to p9 of the inflated layout. Row positions go to ogr_interface for edits and deletes. The
 * list is the owner's own object, so rows the owner adds or removes show after the list is bound
 * again.
 */
package md.ksq_hesaplama.class_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import md.ksq_hesaplama.R;
import md.ksq_hesaplama.class_adapter_model.kategori_detay_get_set;
import md.ksq_hesaplama.class_interface.ogr_interface;

/**
 * Grade rows: P1..P9 of each row. Row 0 is the header row and takes no tap or long press; on the
 * others a tap calls veri_guncelle and a long press veri_sil.
 */
public class ogr_adapter extends RecyclerView.Adapter<ogr_adapter.ViewHolder> {
    private final ArrayList<kategori_detay_get_set> kategori_liste;
    private final ogr_interface ogr_interface;
    private final int layout;

    public ogr_adapter(ArrayList<kategori_detay_get_set> kategori_liste, ogr_interface ogr_interface, int layout) {
        this.kategori_liste = kategori_liste;
        this.ogr_interface = ogr_interface;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        kategori_detay_get_set k = kategori_liste.get(position);
        // Fields and views are paired by index, so P1 goes to p[0] and P9 to p[8]. This array and
        // the holder's views must keep the same order and the same length of nine.
        String[] p = {k.getP1(), k.getP2(), k.getP3(), k.getP4(), k.getP5(), k.getP6(), k.getP7(), k.getP8(), k.getP9()};
        for (int i = 0; i < p.length; i++) {
            holder.p[i].setText(p[i]);
        }
        // Both listeners are cleared because a view holder first bound to a data row can be reused
        // for row 0. Without this it would keep that row's handlers.
        if (position == 0) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ogr_interface.veri_guncelle(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ogr_interface.veri_sil(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return kategori_liste.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in the constructor from the nine ids, in the same order onBindViewHolder reads
         * the fields.
         */
        final TextView[] p = new TextView[9];

        ViewHolder(View itemView) {
            super(itemView);
            int[] ids = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8, R.id.p9};
            for (int i = 0; i < ids.length; i++) {
                p[i] = itemView.findViewById(ids[i]);
            }
        }
    }
}
