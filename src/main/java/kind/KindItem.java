package kind;

import java.util.Objects;

/**
 * A channel kind of the live screen. kind is the key of its channel list in AppMain.kindVals (and
 * what CUR-KIND saves); label is the text shown. Two items are equal when their kind is.
 */
public class KindItem {
    public String kind;
    public String label;

    @Override
    public boolean equals(Object o) {
        return o instanceof KindItem && Objects.equals(kind, ((KindItem) o).kind);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(kind);
    }
}
