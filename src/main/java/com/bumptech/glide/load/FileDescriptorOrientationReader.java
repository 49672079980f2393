/*
 * Reads an image's orientation from a ParcelFileDescriptor for one header parser at a time,
 * through a pooled buffered stream opened on the descriptor.
 * ImageHeaderParsers.getOrientationInternal calls getOrientationAndRewind once per parser, and
 * each call rewinds the descriptor before and after reading so the next parser starts from the
 * same position.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorOrientationReader implements ImageHeaderParsers.OrientationReader {
  public final ArrayPool byteArrayPool;
  public final ParcelFileDescriptorRewinder rewinder;

  public FileDescriptorOrientationReader(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    this.rewinder = rewinder;
    byteArrayPool = arrayPool;
  }

  /**
   * If opening the stream throws, reader stays null, so the finally block skips release() but
   * still rewinds the descriptor.
   */
  public final int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream reader = null;
    try {
      reader = new RecyclableBufferedInputStream(
          new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
      return parser.getOrientation(reader, byteArrayPool);
    } finally {
      if (reader != null) {
        reader.release();
      }
      // Rewind the descriptor again once the parser is done with it.
      rewinder.rewindAndGet();
    }
  }
}
