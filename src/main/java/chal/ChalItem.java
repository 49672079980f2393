package chal;

import java.util.Objects;

/**
 * A live channel: its name, the text shown for it, its stream URL (possibly relative to the data
 * host) and its number, counted from 1 across all kinds. Two items are equal when their name is.
 */
public class ChalItem {
    public String name;
    public String displayName;
    public String url;
    public int index;

    @Override
    public boolean equals(Object o) {
        return o instanceof ChalItem && Objects.equals(name, ((ChalItem) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
