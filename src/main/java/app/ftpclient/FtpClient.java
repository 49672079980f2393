package app.ftpclient;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;

import app.io.LineReader;

/**
 * The FTP control connection: {@link #connect()} opens it to the vendor's server and reads the
 * greeting; replies are read with {@link #readReply(boolean)}.
 */
public class FtpClient extends FtpBase {
    public String controlEncoding = "ISO-8859-1";
    public LineReader controlInput;
    public BufferedWriter controlOutput;
    public int replyCode;

    /**
     * Reads one reply into {@link #replyCode}: a line "ddd text", or lines from "ddd-text" up to
     * the one that starts "ddd ". With report set, the listeners are told of it.
     */
    public void readReply(boolean report) throws IOException {
        String line = controlInput.readLine();
        if (line == null) {
            throw new EOFException("Connection closed without indication.");
        }
        if (line.length() < 3) {
            throw new IOException("Truncated server reply: " + line);
        }
        try {
            replyCode = Integer.parseInt(line.substring(0, 3));
        } catch (NumberFormatException e) {
            throw new IOException("Could not parse response code. Server reply: " + line);
        }
        StringBuilder reply = new StringBuilder(line);
        if (line.length() > 3 && line.charAt(3) == '-') {
            String last = line.substring(0, 3) + ' ';
            do {
                line = controlInput.readLine();
                if (line == null) {
                    throw new EOFException("Connection closed without indication.");
                }
                reply.append('\n').append(line);
            } while (!line.startsWith(last));
        }
        if (report) {
            notifyListeners(replyCode, reply.toString());
        }
    }

    /**
     * A server that does not greet with a completion reply (2xx, e.g. 421 when it is busy) refuses
     * the session: the connection is closed.
     */
    public void afterConnect() throws IOException {
        if (replyCode / 100 != 2) {
            socket.close();
            throw new IOException("FTP server refused connection: " + replyCode);
        }
    }
}
