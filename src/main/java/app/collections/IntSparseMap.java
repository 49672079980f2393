package app.collections;

import app.util.ArrayHelpers;

/**
 * Map from int keys to values, kept in sorted parallel arrays.
 */
@SuppressWarnings("All")
public final class IntSparseMap <E> implements Cloneable {
    /**
     * Marker for a free slot in {@link #values}.
     */
    public static final Object DELETED = new Object();
    
    /**
     * Entries live in keys[0..size) in ascending key order, with values at the same positions;
     * slots at or beyond size are spare capacity.
     */
    public int[] keys;
    public Object[] values;
    public int size;
    
    public IntSparseMap() {
        int initialCapacity = ArrayHelpers.idealIntArraySize(10);
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }
    
    /**
     * Adds the pair at the end, or inserts it in order when the key is not larger than the last one.
     */
    public final void append(int key, E value) {
        // Fast path: an empty map or a key above the last one is written at the end without
        // searching. Any other key, including an equal one, goes through insert.
        int size = this.size;
        if (size != 0 && key <= this.keys[size - 1])
            this.insert(key, value);
        else {
            
            // grow the arrays
            if (size >= this.keys.length) {
                // The new capacity is at least size + 1. Whole arrays are copied, so every live
                // entry keeps its position.
                final int n = ArrayHelpers.idealIntArraySize(size + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            this.keys[size] = key;
            this.values[size] = value;
            this.size++;
        }
    }
    
    /**
     * Create a clone of the map
     */
    @Override
    public final IntSparseMap<E> clone() {
        IntSparseMap<E> clone = null;
        try {
            // super.clone copies size and the array references, so both arrays are cloned to keep
            // writes to the copy out of this map. The value objects themselves stay shared.
            clone = (IntSparseMap<E>) super.clone();
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }
    
    public final E get(int key, E valueIfKeyNotFound) {
        // Only the first size keys are searched. A key whose slot holds DELETED counts as absent.
        int i = ArrayHelpers.binarySearch(this.keys, this.size, key);
        return i < 0 || this.values[i] == DELETED ? valueIfKeyNotFound : (E) this.values[i];
    }
    
    /**
     * Puts the value for the key, keeping the keys sorted.
     */
    public final void insert(int key, E value) {
        // A negative result is the complement of the insertion point. A found key just has its
        // value replaced, which also revives a DELETED slot.
        int index = ArrayHelpers.binarySearch(keys, size, key);
        // NOT FOUND
        if (index < 0) {
            // insertion point
            index = ~index;
            
            // The insertion point's current key is larger than the new key, and the key before it
            // is smaller. Reusing the slot therefore keeps the order and leaves size unchanged.
            if (index < this.size && this.values[index] == DELETED) {
                this.keys[index] = key;
                this.values[index] = value;
                return;
            }
            // grow the arrays
            if (this.size >= this.keys.length) {
                final int n = ArrayHelpers.idealIntArraySize(this.size + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            // Example: with size 5 and index 2, entries 2..4 move to 3..5.
            int gap = this.size - index;
            // shift the tail by one to make room
            if (gap != 0) {
                // System.arraycopy handles overlapping ranges within one array correctly.
                System.arraycopy(this.keys, index, this.keys, index + 1, size - index);
                System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
            }
            this.keys[index] = key;
            this.values[index] = value;
            this.size++;
            return;
        }
        // FOUND
        this.values[index] = value;
    }
    
    /**
     * Returns a string representation of this collection.
     */
    @Override
    public final String toString() {
        int size = this.size;
        if (size() <= 0)
            return "{}";
        // 28 characters per entry is only a starting capacity; the builder grows as needed.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0)
                buffer.append(", ");
            int key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = this.valueAt(i);
            // A map stored as its own value would recurse through toString, so a placeholder is
            // printed instead.
            if (value != this)
                buffer.append(value);
            else
                buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }
    
    public final int size() {
        return this.size;
    }
    
    /**
     * index is a position in key order, not a key.
     */
    public final int keyAt(int index) {
        return this.keys[index];
    }
    
    public final E valueAt(int index) {
        return (E) this.values[index];
    }
}
