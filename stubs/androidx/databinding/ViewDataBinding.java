// Stand-in for androidx.databinding.ViewDataBinding (the data binding runtime, not served by the registry).
// Members as the binding classes call them: the root field mRoot (the library's getRoot() reads it), the two
// mapBindings overloads, requestRebind(), and the two abstract binding hooks.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.library.R$id;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** The root view of the bound layout. */
    public final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** Runs the pending bindings now. */
    protected void requestRebind() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Walks the tree under root and returns its bound views, slot 0 being the root. */
    protected static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /**
     * Puts view and its descendants into their slots: a root tagged "layout/NAME_N" goes to slot N, a view tagged
     * "binding_N" to slot N, any other view with an id to the slot viewsWithIds gives that id. A slot already
     * filled keeps its view, and a view already bound to another binding is left out with its children.
     */
    protected static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag(R$id.dataBinding) instanceof ViewDataBinding) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = parseIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    // The decimal number from start to the end of tag, or -1 when there is none.
    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }
}
