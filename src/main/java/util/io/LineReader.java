/*
 * Reads text lines from a byte stream through an 8 KB buffer, splitting on '\n' and dropping a
 * '\r' just before it. readLine first looks for the line end inside the buffered bytes; when the
 * line runs past the buffer, it collects chunks across refills. Reads and close lock on the
 * stream, and a final line with no '\n' ends in EOFException instead of being returned.
 */
package util.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final Charset charset;
    public final InputStream in;
    public byte[] buf;
    public int pos;
    public int end;
    public LineReader(InputStream in, Charset charset) {
        if (charset == null)
            throw null;
        // Only the one charset from IoCharsets.SUPPORTED is accepted; any other throws.
        if (!charset.equals(IoCharsets.SUPPORTED))
            throw new IllegalArgumentException("Unsupported encoding");
        this.in = in;
        this.charset = charset;
        buf = new byte[8192];
    }
    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }
    public void fill() throws IOException {
        int len = in.read(buf, 0, buf.length);
        // A blocking read returns at least one byte or -1, so end is never equal to pos after a
        // successful fill.
        if (len == -1) throw new EOFException();
        pos = 0;
        end = len;
    }
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) throw new IOException("LineReader is closed");
            if (pos >= end) fill();
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // In "ab\r\ncd" the '\n' is at 3 and the '\r' at 2, so the line is "ab" and
                    // pos moves to 4.
                    int len = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, len - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            // A '\r' may end one chunk while its '\n' starts the next, so this toString strips a
            // trailing '\r' that the fast-path check cannot see.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    final int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            for (;;) {
                out.write(buf, pos, end - pos);
                // Marks the buffer as empty before refilling, so if fill throws, the next call
                // refills instead of rereading bytes already copied out.
                end = -1;
                fill();
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) out.write(buf, pos, i - pos);
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
