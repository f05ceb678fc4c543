/*
 * Rebuilds the tag badges at the front of a RichTextView and offers helpers that add single
 * coloured text tags.
 */
package cn.branonex.newenergycar.widget;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.TagSpan;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RichTextTagHelper {

  /**
   * Does nothing when the text is empty. Otherwise it removes the existing TagSpans and their
   * text, sets the text back, and adds tags from the bit flags in tag. A non-numeric tag parses to
   * 0 and adds none.
   */
  public static void applyTags(RichTextView iconRichTextView, String tag, int instantWid) {

    if (!TextUtils.isEmpty(iconRichTextView.getText())) {
      SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(iconRichTextView.getText());
      // Only TagSpans overlapping the first 15 characters are found, so tags further into the text
      // stay in place.
      int length = Math.min(ssb.length(), 15);
      TagSpan[] spans = ssb.getSpans(0, length, TagSpan.class);

      for (TagSpan span : spans) {
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        ssb.removeSpan(span);
        ssb.replace(start, end, "");
      }

      iconRichTextView.setText(ssb);

      // Bits are checked in the order god 0x2, essence 0x8, top 0x1. For example, "11" is 8+2+1
      // and adds all three, while "4" adds none.
      int intTag = 0;
      try {
        intTag = Integer.parseInt(tag);
      } catch (Exception ignored) {
      }

      if ((intTag & 0x0002) == 0x0002) {
        addGodTag(iconRichTextView);
      }

      if ((intTag & 0x0008) == 0x0008) {
        addEssenceTag(iconRichTextView);
      }

      if ((intTag & 0x0001) == 0x0001) {
        addTopTag(iconRichTextView);
      }

    }
  }

  private static void addGodTag(RichTextView textView) {
    textView.addTag("神", 0xfff22b21, Color.WHITE);
  }

  public static void addPicTag(RichTextView textView) {
    textView.addTag("图", 0xfff8ae27, Color.WHITE);
  }

  public static void addTopTag(RichTextView textView) {
    textView.addTag("顶", 0xff4bbdfc, Color.WHITE);
  }

  private static void addEssenceTag(RichTextView textView) {
    textView.addTag("精", 0xfff27c77, Color.WHITE);
  }

  public static void addNewPostTag(RichTextView textView, int newPost) {
    if (newPost == 1) {
      textView.addTag("新人帖", 0xff31d100, Color.WHITE);
    }
  }
}
