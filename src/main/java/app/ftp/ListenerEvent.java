package app.ftp;

import java.util.EventObject;

/**
 * Only the source is kept by this event.
 */
@SuppressWarnings("ALL")
public final class ListenerEvent extends EventObject {
    
    public ListenerEvent(Object source) {
        super(source);
    }
    
    public ListenerEvent(Object source, int errorCode, String errorMessage) {
        super(source);
    }
}
