package adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What the live screen's kind and channel columns share: each row's click, focus and key-down go to
 * the item listeners with the row's position, and setSelection scrolls to a row and focuses it.
 */
public abstract class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.Holder> {
    private final List<OnAdapterItemListener> listeners = new ArrayList<>();
    private final int itemLayout;
    private RecyclerView recyclerView;

    protected ListItemAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void addAdapterItemListener(OnAdapterItemListener listener) {
        listeners.add(listener);
    }

    public void setSelection(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) return;
        recyclerView.scrollToPosition(position);
        recyclerView.post(() -> {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) holder.itemView.requestFocus();
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
        View v = holder.itemView;
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0) for (OnAdapterItemListener l : listeners) l.onItemClick(view, pos);
        });
        v.setOnFocusChangeListener((view, hasFocus) -> {
            int pos = holder.getAdapterPosition();
            if (hasFocus && pos >= 0) for (OnAdapterItemListener l : listeners) l.onItemSelected(view, pos);
        });
        v.setOnKeyListener((view, keyCode, event) -> {
            int pos = holder.getAdapterPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && pos >= 0)
                for (OnAdapterItemListener l : listeners) l.onItemKeyCode(view, keyCode, event, pos);
            return false;
        });
        return holder;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
