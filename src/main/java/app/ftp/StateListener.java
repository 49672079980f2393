package app.ftp;

import java.util.EventListener;

/**
 * Receives connection state changes.
 */
@SuppressWarnings("ALL")
public interface StateListener extends EventListener {
    
    void onConnected();
    
    void onDisconnected();
}
