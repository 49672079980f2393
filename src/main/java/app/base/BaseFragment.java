package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.FragmentSet;

/**
 * Base of every page. A page registers in FragmentSet when created, so the last entry there is the
 * page on top, which the activity's key handling reads. Its teardown, release(), runs at the final
 * destroy, not when the view goes, so a page kept under another comes back whole.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentSet.getInstance().add(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentSet.getInstance().remove(this);
        release();
    }

    /**
     * "name pos/total", pos counted from 1: ("Drama", 5, 120) gives "Drama 5/120".
     */
    public String formatTitle(String name, int pos, long total) {
        return name + " " + pos + "/" + total;
    }

    /**
     * Drops what the page holds (listeners, handler, adapters).
     */
    public void release() {
    }

    /**
     * Called when the page is shown again after a page over it has gone.
     */
    public void refresh() {
    }
}
