/*
 * Posted to views to perform one of three UI steps chosen by opcode, each casting target to a
 * different type. Opcode 0 focuses the kind row at the given position for a FavHistoryHandler, and
 * opcode 1 moves focus to the item at an adapter position in a ContentAdapter's RecyclerView. Any
 * other opcode shows a seek time in a detail screen.
 */
package app.actor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.utils.Utils;
import com.zalvetor.DetailActivity;

import content.ContentAdapter;
import app.util.AppUtils;

public final class ViewFocusTask implements Runnable {
    public final int opcode, position;
    public final Object target;

    public ViewFocusTask(Object target, int position, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.position = position;
    }

    @Override
    public void run() {
        switch (opcode) {
            case 0: {
                View v = ((FavHistoryFragment.FavHistoryHandler) target).fragment.kindListView.getChildAt(position);
                v.requestFocus();
                break;
            }
            case 1: {
                RecyclerView recyclerView = ((ContentAdapter) target).recyclerView;
                RecyclerView.ViewHolder vh;
                // A holder is looked up only when the adapter has a RecyclerView. A position that
                // is not laid out yields null, and focus is left where it is.
                if (recyclerView == null) {
                    vh = null;
                } else {
                    vh = (ContentAdapter.ContentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                }
                if (vh != null) {
                    Utils.changeViewFocus(vh.itemView, true, true);
                }
                break;
            }
            default: {
                DetailActivity.SeekBarListener listener = (DetailActivity.SeekBarListener) target;
                // Here position is a percentage of the total. For example, a total of 600000 with
                // position 25 gives 600000 * 25 / 100 = 150000, which is formatted and followed by
                // '/'.
                int seekTime = DetailActivity.getTotalTimestamp(listener.activity) * position / 100;

                DetailActivity.getBinding(listener.activity)
                        .timeView
                        .setText(AppUtils.formatDuration(seekTime) + "/");
            }
        }
    }
}
