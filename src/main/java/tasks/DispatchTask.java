package tasks;

import android.view.View;

import app.actor.ActorMoviesFragment;
import app.actor.ActorsFragment;
import app.actor.FavHistoryFragment;
import app.actor.MainFragment;
import app.actor.MovieBrowseFragment;
import app.payment.PasswordInputDialog;
import app.actor.SearchFragment;

/**
 * A task posted to a view, so it runs once the current layout pass or key event is over. target
 * is the page, handler or listener that posted it; mode says what to do:
 * 1, 2: focus the first cell of the grid just filled (actor's movies, actors);
 * 3, 9: give focus back to the kind row that was left (favourites/history, movie browse);
 * 4: focus the search field once the input page is laid out; 5: the same on Down from the last key
 * row; 6: focus the key grid once the last search record is deleted;
 * 7: focus the home option chosen last; 8: focus the first kind of movie browse;
 * 13: clear the PIN boxes after a wrong PIN.
 * A target whose link to its page was cleared at teardown makes the task do nothing.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int mode;

    public DispatchTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1: { // ActorMoviesFragment.MoviesHandler
                ActorMoviesFragment fragment = ((ActorMoviesFragment.MoviesHandler) target).fragment;
                if (fragment != null) focus(fragment.gridView.getChildAt(0));
                break;
            }
            case 2: { // ActorsFragment.ActorsLoadHandler
                ActorsFragment fragment = ((ActorsFragment.ActorsLoadHandler) target).fragment;
                if (fragment != null) focus(fragment.gridView.getChildAt(0));
                break;
            }
            case 3: { // FavHistoryFragment.ContentItemListener
                FavHistoryFragment fragment = ((FavHistoryFragment.ContentItemListener) target).fragment;
                if (fragment != null) focus(fragment.focusedKindView);
                break;
            }
            case 4: // SearchFragment
                focus(((SearchFragment) target).searchInput);
                break;
            case 5: { // SearchFragment.KeyGridItemListener
                SearchFragment fragment = ((SearchFragment.KeyGridItemListener) target).fragment;
                if (fragment != null) focus(fragment.searchInput);
                break;
            }
            case 6: { // SearchFragment.RecordGridItemListener
                SearchFragment fragment = ((SearchFragment.RecordGridItemListener) target).fragment;
                if (fragment != null) focus(fragment.keyGrid);
                break;
            }
            case 7: // MainFragment
                focus(((MainFragment) target).selectedView);
                break;
            case 8: { // MovieBrowseFragment.MovieBrowseHandler
                MovieBrowseFragment owner = ((MovieBrowseFragment.MovieBrowseHandler) target).owner;
                if (owner != null) focus(owner.kindList.getChildAt(0));
                break;
            }
            case 9: { // MovieBrowseFragment.ContentListener
                MovieBrowseFragment owner = ((MovieBrowseFragment.ContentListener) target).owner;
                if (owner != null) focus(owner.focusedKindItem);
                break;
            }
            case 13:
                PasswordInputDialog.PasswordTextWatcher.resetInput((PasswordInputDialog) target);
                break;
            default:
                break;
        }
    }

    private static void focus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }
}
