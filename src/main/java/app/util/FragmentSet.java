/*
 * Holds either a list of fragments or a fixed int table, chosen by the constructor mode, and size
 * changes meaning with it. In list mode add and remove keep size as a count of distinct fragments,
 * while in table mode put treats it as a bitmask of filled slots that getLimit reads. The shared
 * instance uses list mode, so calling the table methods on it throws ClassCastException.
 */
package app.util;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class FragmentSet {

    // Holds a fragment list, or an int array when created with mode 1
    public Object items;
    public static FragmentSet instance = null;

    public static final int LIMIT = 0x80;
    public static final int MAX = 8;

    public static final int MASK = 0xffff;
    public static final int SIZE = 10;

    /**
     * A count in list mode and a bit per written slot in table mode.
     */
    public int size;

    public FragmentSet(int mode) {
        if (mode != 1) {
            items = new ArrayList<Fragment>();
            return;
        }
        items = new int[SIZE];
    }

    public static FragmentSet getInstance() {
        if (FragmentSet.instance == null) {
            synchronized (FragmentSet.class) {
                if (FragmentSet.instance == null) {
                    FragmentSet.instance = new FragmentSet(0);
                }
            }
        }
        return FragmentSet.instance;
    }

    public void add(Fragment fragment) {
        if (fragment != null) {
            if (!((ArrayList<Fragment>) items).contains(fragment)) {
                ((ArrayList<Fragment>) items).add(fragment);
                size++;
            }
        }
    }

    public void remove(Fragment fragment) {
        if (fragment != null) {
            if (((ArrayList<Fragment>) items).contains(fragment)) {
                ((ArrayList<Fragment>) items).remove(fragment);
                size--;
            }
        }
    }

    /**
     * Bit 7 is set only after put(7, ...), so put(7, 42) makes this return 42; otherwise it
     * returns 0xffff.
     */
    public int getLimit() {
        if ((size & LIMIT) == 0) return MASK;
        return ((int[]) items)[MAX - 1];
    }

    /**
     * Indexes outside 0 to 9 are ignored and leave size unchanged.
     */
    public FragmentSet put(int index, int id) {
        if (index < 0 || index >= ((int[]) items).length) return this;
        size |= 1 << index;
        ((int[]) items)[index] = id;
        return this;
    }
}
