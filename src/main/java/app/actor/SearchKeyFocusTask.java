/*
 * Runs a focus move or keyboard request posted by SearchKeyListener, reaching the page through the
 * listener's fragment field. Action 0 focuses the key grid, 1 the input field and 2 deleteButton.
 */
package app.actor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class SearchKeyFocusTask implements Runnable {
    public final int action;
    public final SearchFragment.SearchKeyListener keyListener;

    public SearchKeyFocusTask(SearchFragment.SearchKeyListener keyListener, int action) {
        this.action = action;
        this.keyListener = keyListener;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                this.keyListener.fragment.keyGrid.requestFocus();
                break;
            case 1:
                this.keyListener.fragment.searchInput.requestFocus();
                break;
            case 2:
                this.keyListener.fragment.deleteButton.requestFocus();
                break;
            // Any other action, such as 3, shows the soft keyboard for searchInput. SHOW_IMPLICIT
            // marks the request as not made explicitly by the user.
            default:{
                InputMethodManager imm = (InputMethodManager) this.keyListener.fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.keyListener.fragment.searchInput,InputMethodManager.SHOW_IMPLICIT);
            }

        }
    }
}
