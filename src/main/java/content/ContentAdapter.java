package content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that keeps the RecyclerView it is attached to, so that a posted task can focus
 * one of its rows by position (ViewFocusTask mode 1).
 */
public abstract class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
