package app.ftp;

import java.io.Serializable;

import app.event.ListenerList;

/**
 * Holds the event source together with its listeners.
 */
@SuppressWarnings("ALL")
public final class SerializableHolder implements Serializable {
    
    /**
     * The list is created with the holder and is never replaced.
     */
    public final ListenerList listeners = new ListenerList();
    public final Object source;
    
    public SerializableHolder(Object source) {
        this.source = source;
    }
}
