package app.ftp;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.EventListener;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

import app.ftpclient.FtpBase;
import app.ftpclient.FtpClient;
import app.io.LineReader;

/**
 * connect and notifyListeners cast this to FtpClient and FtpBase, so any other subclass gets a
 * ClassCastException there.
 */
@SuppressWarnings("ALL")
public abstract class SocketClient {
    
    public static final SocketFactory DEFAULT_SOCKET_FACTORY = SocketFactory.getDefault();
    public static final ServerSocketFactory DEFAULT_SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();
    
    public Socket socket;
    public int localPort;
    public SocketFactory socketFactory;
    public ServerSocketFactory serverSocketFactory;
    public InputStream input;
    public OutputStream output;
    
    public SocketClient() {
        Charset.defaultCharset();
        socket = null;
        input = null;
        output = null;
        localPort = 0;
        socketFactory = DEFAULT_SOCKET_FACTORY;
        serverSocketFactory = DEFAULT_SERVER_SOCKET_FACTORY;
    }
    
    /**
     * Connects to the fixed host on {@link #localPort} and reads the greeting.
     */
    public final void connect() {
        try {
            // localPort starts at 0, so it must be set before connecting.
            int port = localPort;
            InetAddress host = InetAddress.getByName("ftp.vendor.example");
            socket = socketFactory.createSocket();
    
            InetSocketAddress sckAddress = new InetSocketAddress(host, port);
            // A timeout of 0 waits indefinitely for the connection.
            socket.connect(sckAddress, 0);
    
            // set up the control streams
            ((FtpClient) this).socket.setSoTimeout(0);
            ((FtpClient) this).input = ((FtpClient) this).socket.getInputStream();
            ((FtpClient) this).output = ((FtpClient) this).socket.getOutputStream();
            ((FtpClient) this).controlInput = new LineReader(new InputStreamReader(((FtpClient) this).input, ((FtpClient) this).controlEncoding));
            ((FtpClient) this).controlOutput = new BufferedWriter(new OutputStreamWriter(((FtpClient) this).output, ((FtpClient) this).controlEncoding));
            FtpClient ftp = (FtpClient) this;
            // The server greeting is read before anything is sent.
            ftp.readReply(true);
    
            // When the check on the first reply code passes, one more reply is read before
            // afterConnect.
            if (FtpBase.isPositivePreliminary(ftp.replyCode))
                ftp.readReply(true);
            
            ftp.afterConnect();
        } catch (Throwable thrown) {
            // Checked exceptions from lookup, connect or reading pass through unwrapped and
            // undeclared.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Notifies the registered listeners.
     */
    public final void notifyListeners(int code, String message) {
        // Events are built only when at least one listener is registered.
        if (((FtpBase) this).listenerHolder.listeners.entries.size() > 0) {
            SerializableHolder holder = ((FtpBase) this).listenerHolder;
            ListenerEvent event = new ListenerEvent(holder.source, code, message);
            // Every registered listener must be a StateListener, or the cast throws.
            for (EventListener listener : holder.listeners) {
                ((StateListener) listener).onConnected();
            }
        }
    }
    
    public final InetAddress getRemoteAddress() {
        // Requires the socket created by connect; before that this throws.
        return socket.getInetAddress();
    }
    
    // Throws any exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so thrown leaves unchanged. The RuntimeException return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
