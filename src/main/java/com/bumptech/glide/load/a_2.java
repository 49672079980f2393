package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 implements c_2.b_2 {
  public final ArrayPool b;
  public final ParcelFileDescriptorRewinder a;

  public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    a = rewinder;
    b = arrayPool;
  }

  /**
   * Both cleanup steps sit in finally, so they run even when opening the stream or parsing throws;
   * reader stays null if its constructor fails, hence the check.
   */
  public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream reader = null;
    try {
      reader = new RecyclableBufferedInputStream(
          new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      return parser.getType(reader);
    } finally {
      if (reader != null) {
        reader.release();
      }
      // Rewind the descriptor again once the parser is done with it.
      a.rewindAndGet();
    }
  }
}
