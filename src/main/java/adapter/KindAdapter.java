package adapter;

import android.widget.TextView;

import com.cherry.cr.R;

import java.util.ArrayList;

import kind.KindItem;

/**
 * The kind column of the live channel list: one row per kind, showing its label.
 */
public final class KindAdapter extends ListItemAdapter {
    public ArrayList<KindItem> kinds;

    public KindAdapter() {
        super(R.layout.kind_item);
    }

    @Override
    public int getItemCount() {
        return kinds == null ? 0 : kinds.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.kind_name)).setText(kinds.get(position).label);
    }
}
