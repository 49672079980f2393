package app.media;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;

import java.io.FileDescriptor;

@SuppressWarnings("All")
public final class MediaUtils {
    
    /**
     * Each byte becomes two lowercase hex digits and negative bytes print unsigned, so {0x0A,
     * (byte) 0xFF} gives "0aff". A null array throws.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sbOut = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sbOut.append(String.format("%02x", bytes[i]));
        }
        return sbOut.toString();
    }
    
    /**
     * An int[] is widened into a new array. A long[] is returned as the same instance. Any other
     * type, or null, gives null.
     */
    public static long[] toLongArray(Object array) {
        if (array instanceof int[]) {
            int[] ints = (int[]) array;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (array instanceof long[]) {
            return (long[]) array;
        }
        return null;
    }
    
    /**
     * Empty data always matches and null data never does. A null local throws.
     */
    public static boolean startsWith(byte[] local, byte[] data) {
        if (data == null) {
            return false;
        }
        if(local.length < data.length) {
            return false;
        }
        for (int i = 0; i < data.length; i++) {
            if (local[i] != data[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Sets a {@link MediaDataSource} on a {@link MediaMetadataRetriever}.
     */
    public static final class MediaRetrieverCompat {
        
        public static void setDataSource(MediaMetadataRetriever retriever, MediaDataSource dataSource) {
            retriever.setDataSource(dataSource);
        }
    }
    
    /**
     * Wrappers around {@link android.system.Os} file descriptor calls.
     */
    public static final class FileDescriptorOs {
        
        public static void close(FileDescriptor fd) throws ErrnoException {
            android.system.Os.close(fd);
        }
        
        public static FileDescriptor dup(FileDescriptor oldfd) throws ErrnoException {
            return android.system.Os.dup(oldfd);
        }
        
        /**
         * Returns the resulting offset from the start of the file.
         */
        public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
            return android.system.Os.lseek(fd, offset, whence);
        }
    }
}
