package app.collections;

/**
 * The map of kind name to channel list that the channel loader builds.
 */
public class KindMap<K, V> extends MapBase<K, V> {
}
