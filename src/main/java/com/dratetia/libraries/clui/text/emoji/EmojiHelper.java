package com.dratetia.libraries.clui.text.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.dratetia.libraries.clui.text.TextSpanFactory;

import java.util.Locale;

/**
 * Shows emoji in text as the app's own pictures: each emoji character whose picture the app has
 * (a drawable named "emoji_" and the code point in hex, e.g. emoji_1f604) is covered by an image
 * span of the text size; the others stay system emoji.
 */
public final class EmojiHelper {

    public static final String RESOURCE_PREFIX = "emoji_";

    private EmojiHelper() {
    }

    /**
     * The drawable name for the first character of the emoji text, e.g. "emoji_1f604".
     */
    public static String getResourceName(Context context, String emojiText) {
        if (TextUtils.isEmpty(emojiText)) {
            return null;
        }
        return RESOURCE_PREFIX + Integer.toHexString(emojiText.codePointAt(0)).toLowerCase(Locale.US);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        addEmojisInRange(context, text, emojiSize, 0, -1, false);
    }

    /**
     * @param length how many characters from start; -1 for all the rest
     * @param useSystemDefault true leaves every emoji to the system font
     */
    public static void addEmojisInRange(Context context, Spannable text, int emojiSize, int start,
                                        int length, boolean useSystemDefault) {
        if (text == null || useSystemDefault) {
            return;
        }
        int textLength = text.length();
        int end = length < 0 || start + length > textLength ? textLength : start + length;
        // Existing emoji spans in the range are replaced.
        for (EmojiSpan old : text.getSpans(start, end, EmojiSpan.class)) {
            text.removeSpan(old);
        }
        int i = Math.max(0, start);
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                Drawable drawable = TextSpanFactory.getInstance().getDrawable(
                        RESOURCE_PREFIX + Integer.toHexString(codePoint));
                if (drawable != null) {
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    text.setSpan(new EmojiSpan(drawable), i, Math.min(i + count, end),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += count;
        }
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2190 && codePoint <= 0x21FF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x3030 || codePoint == 0x303D;
    }

    /**
     * The image span that stands for one emoji.
     */
    public static class EmojiSpan extends ImageSpan {
        public EmojiSpan(Drawable drawable) {
            super(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        }
    }
}
