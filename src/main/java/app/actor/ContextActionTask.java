/*
 * Bundles two unrelated jobs in one object, picked by the target's type. As a Rhino ContextAction,
 * mode 1 runs a Script through JavaAdapter and any other mode initialises a shell Global against
 * the given Context. As an RxJava Action it refills a SearchFragment's key grid from the cached
 * key list for the selected keyboard. The target must match the path that runs, or the cast
 * throws.
 */
package app.actor;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.JavaAdapter;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.tools.shell.Global;

public final class ContextActionTask implements io.reactivex.functions.Action, ContextAction {
    public final int mode;
    public final Object target;

    public ContextActionTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object run(Context cx) {
        switch (mode) {
            case 1:
                return JavaAdapter.runScript((Script) target);
            default:
                ((Global) target).init(cx);
                return null;
        }
    }

    @Override
    public void run() {
        SearchFragment fragment = (SearchFragment) target;
        int index = fragment.selectedIndex.get();
        fragment.keyAdapter.clear();
        fragment.keyAdapter.addAll(0, fragment.keyLists[index]);
        fragment.keyGrid.setAdapter(fragment.keyBridgeAdapter);
        // For 23 keys, size % 10 is 3, so the last row starts at 23 - 3 = 20. For 30 keys, size %
        // 10 is 0, so a full row of ten is subtracted, giving 20 again.
        int size = fragment.keyAdapter.size();
        // Start index of the last row of ten keys.
        fragment.lastKeyRow = size - ((size % 10 == 0) ? 10 : size % 10);
    }
}
