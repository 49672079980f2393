package app.event;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one event source. Iteration works on a snapshot, so a listener may be added or
 * removed while events are being delivered.
 */
public final class ListenerList implements Serializable, Iterable<EventListener> {
    public final CopyOnWriteArrayList<EventListener> entries = new CopyOnWriteArrayList<>();

    @Override
    public Iterator<EventListener> iterator() {
        return entries.iterator();
    }
}
