/*
 * Matches one CJK ideograph, Hiragana or Katakana character.
 */
package app.util;

import java.util.regex.Pattern;

public final class CjkPattern {
    public static final Pattern CJK_PATTERN = Pattern.compile("[\u4E00-\u9FFF\u3040-\u309F\u30A0-\u30FF]");
}
