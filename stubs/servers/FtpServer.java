// Stand-in for the vendor's FTP server (ftp.vendor.example), which can't be had: its control connection.
package servers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands for the vendor's FTP server (ftp.vendor.example, which stubs/hosts points at this
 * machine): the control connection of RFC 959. Each client is greeted, or told 120 and greeted
 * once the service has started, or told 421 past maxSessions; each command gets the reply code it
 * calls for: login with USER/PASS (anonymous only), PWD after login, NOOP, QUIT, else 502.
 */
public final class FtpServer implements Closeable {
    public final ServerSocket server;
    public final int maxSessions;
    /** Time (System.currentTimeMillis) at which the service is ready; clients before it wait. */
    public volatile long readyAt;
    private final AtomicInteger sessions = new AtomicInteger();

    public FtpServer(int port, int maxSessions) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.maxSessions = maxSessions;
        Thread acceptor = new Thread(this::acceptAll, "ftp-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "ftp-stand-in-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        boolean admitted = sessions.incrementAndGet() <= maxSessions;
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1)) {
            if (!admitted) {
                reply(out, "421 Too many users (" + maxSessions + " at most), closing control connection.");
                return;
            }
            long wait = readyAt - System.currentTimeMillis();
            if (wait > 0) {
                reply(out, "120 Service ready in " + (wait + 59999) / 60000 + " minutes.");
                Thread.sleep(wait);
            }
            reply(out, "220-ftp.vendor.example FTP stand-in\r\n220 Service ready for new user.");
            String user = null;
            boolean loggedIn = false;
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.split(" ", 2);
                String command = words[0].toUpperCase(Locale.ROOT);
                String arg = words.length > 1 ? words[1] : "";
                if (command.equals("USER")) {
                    user = arg;
                    loggedIn = false;
                    reply(out, "331 Password required for " + arg + ".");
                } else if (command.equals("PASS")) {
                    loggedIn = "anonymous".equals(user);
                    reply(out, user == null ? "503 Login with USER first."
                            : loggedIn ? "230 User " + user + " logged in." : "530 Login incorrect.");
                } else if (command.equals("PWD")) {
                    reply(out, loggedIn ? "257 \"/\" is the current directory." : "530 Please login with USER and PASS.");
                } else if (command.equals("NOOP")) {
                    reply(out, "200 NOOP command successful.");
                } else if (command.equals("QUIT")) {
                    reply(out, "221 Goodbye.");
                    return;
                } else {
                    reply(out, "502 " + command + " not implemented.");
                }
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            sessions.decrementAndGet();
        }
    }

    private static void reply(Writer out, String text) throws IOException {
        out.write(text + "\r\n");
        out.flush();
    }
}
