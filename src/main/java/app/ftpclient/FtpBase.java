package app.ftpclient;

import app.ftp.SerializableHolder;
import app.ftp.SocketClient;

/**
 * The FTP protocol layer over the control socket: its listeners and the reply-code classes.
 */
public abstract class FtpBase extends SocketClient {
    public final SerializableHolder listenerHolder = new SerializableHolder(this);

    /** A 1xx reply: the action has started and another reply follows (RFC 959, 4.2). */
    public static boolean isPositivePreliminary(int reply) {
        return reply >= 100 && reply < 200;
    }
}
