package util.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets {@link LineReader} accepts.
 */
public final class IoCharsets {
    /** The only charset LineReader decodes: lines are US-ASCII. */
    public static final Charset SUPPORTED = StandardCharsets.US_ASCII;
}
