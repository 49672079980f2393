package app.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads the lines of a network protocol, which end in CR LF only: a lone CR or LF stays part of
 * the line. At the end of the stream the last, unterminated text is returned, then null.
 */
public final class LineReader extends BufferedReader {
    public LineReader(Reader reader) {
        super(reader);
    }

    @Override
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        boolean lastWasCR = false;
        synchronized (lock) {
            int ch;
            while ((ch = read()) != -1) {
                if (lastWasCR && ch == '\n') {
                    return line.substring(0, line.length() - 1);
                }
                lastWasCR = ch == '\r';
                line.append((char) ch);
            }
        }
        return line.length() == 0 ? null : line.toString();
    }
}
