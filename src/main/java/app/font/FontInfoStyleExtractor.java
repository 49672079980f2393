package app.font;

import fonts.FontInfo;

/**
 * Supplies FontInfo weight and italic flag to findBestFont.
 */
public final class FontInfoStyleExtractor implements TypefaceCompatBase.StyleExtractor<FontInfo> {
  @Override
  public int getWeight(FontInfo font) {
    return font.weight;
  }

  @Override
  public boolean isItalic(FontInfo font) {
    return font.italic;
  }
}
