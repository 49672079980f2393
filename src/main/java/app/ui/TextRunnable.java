package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.actor.FavHistoryFragment;
import app.actor.MovieBrowseFragment;
import app.actor.SearchResultsFragment;

/**
 * Sets a page's title from a posted task, after the list it counts has been laid out. owner is the
 * result consumer that posted it; mode says which title: 1 after a favourites/history delete and 2
 * after a favourites/history load (the page's titleView), 4 after a movie-browse load
 * (contentTitle), 5 after a search-result load (titleView). Once teardown has cleared the
 * consumer's link to its page, nothing is set. Mode 3 (the search page, SearchFragment) gets the
 * text field in place of a text and shows the soft keyboard for it, once the field has the focus.
 */
public final class TextRunnable implements Runnable {
    public final Object owner;
    public final Object text;
    public final int mode;

    public TextRunnable(Object owner, Object text, int mode) {
        this.owner = owner;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        Object view;
        switch (mode) {
            case 1: { // FavHistoryFragment.DeleteResultConsumer
                FavHistoryFragment fragment = ((FavHistoryFragment.DeleteResultConsumer) owner).fragment;
                view = fragment == null ? null : fragment.titleView;
                break;
            }
            case 2: { // FavHistoryFragment.DataResultConsumer
                FavHistoryFragment fragment = ((FavHistoryFragment.DataResultConsumer) owner).fragment;
                view = fragment == null ? null : fragment.titleView;
                break;
            }
            case 4: { // MovieBrowseFragment.ContentConsumer
                MovieBrowseFragment page = ((MovieBrowseFragment.ContentConsumer) owner).owner;
                view = page == null ? null : page.contentTitle;
                break;
            }
            case 5: { // SearchResultsFragment.SearchResultConsumer
                SearchResultsFragment page = ((SearchResultsFragment.SearchResultConsumer) owner).owner;
                view = page == null ? null : page.titleView;
                break;
            }
            case 3: { // SearchFragment: text is its EditText
                View input = (View) text;
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            default:
                view = null;
                break;
        }
        if (view != null) {
            ((TextView) view).setText((CharSequence) text);
        }
    }
}
