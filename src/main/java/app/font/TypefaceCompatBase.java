/*
 * Base typeface factory. Font data is written into a freshly reserved cache file, loaded with
 * Typeface.createFromFile, and the file is deleted again. findBestFont scores candidate fonts
 * against the BOLD and ITALIC bits of a requested style, reading each candidate's traits through a
 * StyleExtractor. TypefaceApi29 overrides the file-based methods with in-memory font builders.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompatBase {
  @SuppressLint("BanConcurrentHashMap") public ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> fontCache = new ConcurrentHashMap<>();

  public static <T> T findBestFont(T[] items, int style, StyleExtractor<T> extractor) {
    // A plain style targets weight 400 and a BOLD style targets 700.
    int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
    boolean targetItalic = (style & Typeface.ITALIC) != 0;
    int bestDistance = Integer.MAX_VALUE;
    T bestItem = null;
    for (T item : items) {
      // Weight difference counts double; a slant mismatch adds one.
      int distance = Math.abs(extractor.getWeight(item) - targetWeight) * 2 +
          (extractor.isItalic(item) == targetItalic ? 0 : 1);
      // The strict comparison keeps the earlier item on ties. For BOLD, a 600-weight upright font
      // scores 200 and a 700-weight italic font scores 1, so the italic one wins. An empty array
      // returns null.
      if (bestItem == null || bestDistance > distance) {
        bestItem = item;
        bestDistance = distance;
      }
    }
    return bestItem;
  }

  public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
    // The resource bytes go through a temporary file because Typeface.createFromFile needs a path;
    // the path and style arguments are not used.
    File tmpFontFile = FontFileUtil.createTempFontFile(context);
    if (tmpFontFile == null) return null;
    // A RuntimeException, including Resources.NotFoundException for a bad id, results in null.
    try {
      if (FontFileUtil.writeRawResourceToFile(tmpFontFile, resources, id)) {
        return Typeface.createFromFile(tmpFontFile.getPath());
      }
      return null;
    } catch (RuntimeException e) {
      return null;
    } finally {
      // The temporary file is removed on every exit after it was created, whether or not the
      // typeface was built.
      tmpFontFile.delete();
    }
  }

  public Typeface createFromInputStream(Context context, InputStream is) {
    // The caller keeps ownership of the input stream; it is read to the end here but not closed.
    File tmpFontFile = FontFileUtil.createTempFontFile(context);
    if (tmpFontFile == null) return null;
    try {
      if (FontFileUtil.writeStreamToFile(tmpFontFile, is)) {
        return Typeface.createFromFile(tmpFontFile.getPath());
      }
      return null;
    } catch (RuntimeException e) {
      return null;
    } finally {
      tmpFontFile.delete();
    }
  }

  public Typeface createFromFamilyEntries(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int style) {
    // Throwing null raises a NullPointerException; TypefaceApi29 supplies a working override.
    throw null;
  }

  public Typeface createFromFontInfos(Context context, FontInfo[] fonts, int style) {
    throw null;
  }

  public FontInfo findBestFontInfo(FontInfo[] fonts, int style) {
    // Picks the FontInfo whose weight and slant best match the style, using the scoring in
    // findBestFont.
    return findBestFont(fonts, style, new FontInfoStyleExtractor());
  }

  public interface StyleExtractor<T> {
    int getWeight(T font);

    boolean isItalic(T font);
  }
}
