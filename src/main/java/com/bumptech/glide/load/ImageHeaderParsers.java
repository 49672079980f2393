package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParsers {

  public interface TypeReader {}

  public interface OrientationReader {}

  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives -1, the same result as no parser finding a value.
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    // Every parser must start from the same position, which needs mark/reset; a stream without it
    // is wrapped in RecyclableBufferedInputStream first.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position before we start to read, read at most 5mb before resetting.
    is.mark(5 * 1024 * 1024);

    final int size = parsers.size();

    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation;
      //burada hangi tur ImageHeaderParser ise onun yont degerini aliyor eger uygun ise
      try {
        // Parsers are tried in list order and the first result other than -1 wins, so list order
        // sets priority.
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // The reset runs even if the parser throws, before the exception leaves this method.
        is.reset();
      }
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  public static int getOrientationInternal(List<ImageHeaderParser> parsers,
      OrientationReader reader) throws IOException {

    final int size = parsers.size();

    for (int i = 0; i < size; i++) {
      //Burada parser tümün gezdiriliyor.
      ImageHeaderParser parser = parsers.get(i);
      // The reader is always the file descriptor based orientation reader.
      int orientation = ((FileDescriptorOrientationReader) reader).getOrientationAndRewind(parser);
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN, the same result as no parser recognising the data.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position before we start to read, read at most 5mb before resetting.
    is.mark(5 * 1024 * 1024);

    final int size = parsers.size();

    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        is.reset();
      }
      // The first parser that returns anything other than UNKNOWN wins; later parsers are not run.
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final int size = parsers.size();

    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type;
      try {
        type = parser.getType(buffer);
      } finally {
        // Called after every parser, including one that throws, before the next parser gets the
        // buffer.
        buffer.position(0);
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType getTypeInternal(
      List<ImageHeaderParser> parsers, TypeReader reader) throws IOException {
    final int size = parsers.size();

    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // The reader is always the file descriptor based image type reader.
      ImageHeaderParser.ImageType type = ((FileDescriptorTypeReader) reader).getTypeAndRewind(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
