package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import l1.t_2;

public final class b_2 implements c_2.a_2 {
  public final f1.b_2 b;
  public final ParcelFileDescriptorRewinder a;

  public b_2(ParcelFileDescriptorRewinder rewinder, f1.b_2 arrayPool) {
    a = rewinder;
    b = arrayPool;
  }

  /**
   * Both cleanup steps sit in finally, so they run even when opening the stream or parsing throws;
   * reader stays null if its constructor fails, hence the check.
   */
  public final int a(ImageHeaderParser parser) throws IOException {
    t_2 reader = null;
    try {
      reader = new t_2(
          new FileInputStream(a.a().getFileDescriptor()), b);
      return parser.c(reader, b);
    } finally {
      if (reader != null) {
        reader.release();
      }
      // Rewind the descriptor again once the parser is done with it.
      a.a();
    }
  }
}
