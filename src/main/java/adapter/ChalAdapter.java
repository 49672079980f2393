package adapter;

import android.widget.TextView;

import com.cherry.cr.R;

import java.util.List;

import chal.ChalItem;

/**
 * The channel column of the live channel list: one row per channel of the chosen kind, showing its
 * number and name.
 */
public final class ChalAdapter extends ListItemAdapter {
    public List<ChalItem> chals;

    public ChalAdapter() {
        super(R.layout.chal_item);
    }

    public void setData(List<ChalItem> chals) {
        this.chals = chals;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return chals == null ? 0 : chals.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChalItem chal = chals.get(position);
        ((TextView) holder.itemView.findViewById(R.id.chal_num)).setText(String.valueOf(chal.index));
        ((TextView) holder.itemView.findViewById(R.id.chal_name)).setText(chal.displayName);
    }
}
