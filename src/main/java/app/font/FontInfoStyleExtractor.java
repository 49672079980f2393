/*
 * Lets findBestFont read the weight and italic flag directly from a FontsContractCompat FontInfo.
 */
package app.font;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class FontInfoStyleExtractor implements TypefaceCompatBase.StyleExtractor<FontInfo> {
  @Override
  public int getWeight(FontInfo font) {
    return font.getWeight();
  }

  @Override
  public boolean isItalic(FontInfo font) {
    return font.isItalic();
  }
}
