/*
 * Shows each row of a caller-owned list as four text views and forwards taps and long presses to
 * the up_interface given at construction, by row position. The list is held by reference, not
 * copied. The owner changes rows by editing that list and then having the list view bound again.
 * The layout id chooses the row view to inflate, and that view must contain p1 to p4.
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
import md.ksq_hesaplama.class_interface.up_interface;

/**
 * Class rows: P1..P4 of each row. A tap calls listview_click, a long press lictview_long_click.
 */
public class custom_adapter extends RecyclerView.Adapter<custom_adapter.ViewHolder> {
    /**
     * The owner's list object itself. getItemCount and onBindViewHolder read it on every call, so
     * the owner's edits show once rows are bound again.
     */
    private final ArrayList<kategori_detay_get_set> kategori_liste;
    private final up_interface up_interface;
    private final int layout;

    public custom_adapter(ArrayList<kategori_detay_get_set> kategori_liste, up_interface up_interface, int layout) {
        this.kategori_liste = kategori_liste;
        this.up_interface = up_interface;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listeners below capture this position at bind time, so the position they report is
        // the one the row had when it was last bound.
        kategori_detay_get_set k = kategori_liste.get(position);
        holder.p1.setText(k.getP1());
        holder.p2.setText(k.getP2());
        holder.p3.setText(k.getP3());
        holder.p4.setText(k.getP4());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_interface.listview_click(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                up_interface.lictview_long_click(position);
                // Returning true marks the long press as consumed, so no ordinary tap follows when
                // the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return kategori_liste.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView p1, p2, p3, p4;

        ViewHolder(View itemView) {
            super(itemView);
            p1 = itemView.findViewById(R.id.p1);
            p2 = itemView.findViewById(R.id.p2);
            p3 = itemView.findViewById(R.id.p3);
            p4 = itemView.findViewById(R.id.p4);
        }
    }
}
