/*
 * Moves font bytes between sources and storage for typeface loading: it copies a raw resource or
 * any stream into a file, reserves a uniquely named file in the app cache directory, and
 * memory-maps a content URI read-only. Checked I/O failures come back as false or null rather than
 * being thrown. Streams this code opens are closed through closeQuietly or try-with-resources.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFileUtil {
  public static boolean writeRawResourceToFile(File tmpFile, Resources resources, int resId) {
    InputStream fontStream = null;
    try {
      // openRawResource throws Resources.NotFoundException for an unknown id; it propagates, and
      // the finally block then skips the still-null stream.
      fontStream = resources.openRawResource(resId);
      return writeStreamToFile(tmpFile, fontStream);
    } finally {
      closeQuietly(fontStream);
    }
  }

  public static boolean writeStreamToFile(File tmpFile, InputStream fontStream) {
    // StrictMode's disk-write check is lifted for this thread only during the copy; the outer
    // finally restores the previous policy even when the copy fails.
    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
    try {
      FileOutputStream out = null;
      try {
        // Opening with append false truncates, so any earlier contents of tmpFile are replaced.
        // The input stream stays open; its caller closes it.
        out = new FileOutputStream(tmpFile, false);
        int readLen;
        byte[] buffer = new byte[1024];
        while ((readLen = fontStream.read(buffer)) != -1) {
          out.write(buffer, 0, readLen);
        }
        return true;
      } catch (IOException e) {
        // A failed read or write can leave a partial file behind; the callers in
        // TypefaceCompatBase delete the file either way.
        return false;
      } finally {
        closeQuietly(out);
      }
    } finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }
  }

  public static File createTempFontFile(Context context) {
    File cacheDir = context.getCacheDir();
    if (cacheDir == null) return null;
    // The name combines process and thread ids, e.g. pid 1234 and tid 1240 give
    // ".font1234-1240-0", so different threads try different names.
    String prefix = ".font" + android.os.Process.myPid() + "-" +
        android.os.Process.myTid() + "-";
    for (int i = 0; i < 100; ++i) {
      File file = new File(cacheDir, prefix + i);
      try {
        // createNewFile returns false when the name already exists, so the loop moves on to the
        // next suffix; after 100 names are taken or fail, it returns null.
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException ignore) {
      }
    }
    return null;
  }

  public static ByteBuffer mapFontFile(Context context, Uri uri) {
    ContentResolver resolver = context.getContentResolver();
    try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
      if (pfd == null) return null;
      try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
        FileChannel channel = in.getChannel();
        long size = channel.size();
        // A mapping stays valid after its channel is closed, so the buffer remains readable once
        // the try-with-resources blocks close the stream and descriptor.
        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        return buffer;
      }
    } catch (IOException ignore) {
      return null;
    }
  }

  public static void closeQuietly(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignore) {
      }
    }
  }
}
