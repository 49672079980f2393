package app.collections;

import androidx.collection.SimpleArrayMap;

/**
 * A small array-backed map (put, getOrDefault, clear), as the live screen keeps its kind-to-channels
 * lists.
 */
public class MapBase<K, V> extends SimpleArrayMap<K, V> {
}
