/*
 * Builds typefaces in memory with the platform Font and FontFamily builders instead of the base
 * class's temporary-file route. Resource family entries and provider font infos are each turned
 * into one FontFamily, where every font carries its own weight, slant and collection index, and
 * the requested style bits select the style of the resulting Typeface. The stream-based and
 * best-match methods throw, so callers on this path must use the family or resource variants.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import java.io.IOException;
import java.io.InputStream;

public final class TypefaceApi29 extends TypefaceCompatBase {
  @Override
  public Typeface createFromFamilyEntries(Context context, FontFamilyFilesResourceEntry entry, Resources resources, int style) {
    // The outer catch turns any failure other than a per-font IOException, for example
    // FontFamily.Builder rejecting a second font with the same weight and slant, into a null
    // result.
    try {
      FontFamily.Builder familyBuilder = null;
      // An entry whose font fails with IOException is skipped; the first one that loads starts the
      // family and later ones are added to it.
      for (FontFileResourceEntry fontFile : entry.getEntries()) {
        try {
          Font font = new Font.Builder(resources, fontFile.getResourceId())
              .setWeight(fontFile.getWeight())
              .setSlant(fontFile.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
              .setTtcIndex(fontFile.getTtcIndex())
              .setFontVariationSettings(fontFile.getVariationSettings())
              .build();
          if (familyBuilder == null) familyBuilder = new FontFamily.Builder(font);
          else familyBuilder.addFont(font);
        } catch (IOException ignore) {
        }
      }
      // If no entry loaded, there is nothing to build a family from, so the result is null.
      if (familyBuilder == null) return null;
      FontFamily family = familyBuilder.build();
      // BOLD selects weight 700 and ITALIC the italic slant; e.g. style BOLD|ITALIC (3) gives bold
      // italic, while style 0 gives weight 400 upright.
      FontStyle fontStyle = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
      return new Typeface.CustomFallbackBuilder(family).setStyle(fontStyle).build();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public Typeface createFromFontInfos(Context context, FontInfo[] fonts, int style) {
    ContentResolver resolver = context.getContentResolver();
    try {
      FontFamily.Builder familyBuilder = null;
      for (FontInfo fontInfo : fonts) {
        // Each descriptor is closed at the end of its iteration; a provider that returns no
        // descriptor makes that entry be skipped.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(fontInfo.getUri(), "r", null)) {
          if (pfd == null) continue;
          Font font = new Font.Builder(pfd)
              .setWeight(fontInfo.getWeight())
              .setSlant(fontInfo.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
              .setTtcIndex(fontInfo.getTtcIndex())
              .build();
          if (familyBuilder == null) familyBuilder = new FontFamily.Builder(font);
          else familyBuilder.addFont(font);
        } catch (IOException ignore) {
        }
      }
      // If no font info could be opened and built, null is returned.
      if (familyBuilder == null) return null;
      FontFamily family = familyBuilder.build();
      // Same mapping as for family entries: the BOLD bit picks weight 700 over 400, and the ITALIC
      // bit picks the italic slant.
      FontStyle fontStyle = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
      return new Typeface.CustomFallbackBuilder(family).setStyle(fontStyle).build();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
    try {
      // The style argument is not applied here; the resulting Typeface takes the weight and slant
      // recorded in the font itself.
      Font font = new Font.Builder(resources, id).build();
      FontFamily family = new FontFamily.Builder(font).build();
      FontStyle fontStyle = font.getStyle();
      return new Typeface.CustomFallbackBuilder(family).setStyle(fontStyle).build();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Do not use this function in API 29 or later.
   */
  @Override
  public Typeface createFromInputStream(Context context, InputStream is) {
    throw new RuntimeException("Do not use this function in API 29 or later.");
  }

  /**
   * Do not use this function in API 29 or later.
   */
  @Override
  public FontInfo findBestFontInfo(FontInfo[] fonts, int style) {
    throw new RuntimeException("Do not use this function in API 29 or later.");
  }
}
