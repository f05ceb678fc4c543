/*
 * Resolves a text size in pixels from one of five font-size styles: the level index picks the
 * style, and the attribute index picks the title, content, tips or topic size within it. A level
 * that is too large falls back to the medium style.
 */
package com.dratetia.libraries.clui.text.font;

import android.content.Context;
import android.content.res.TypedArray;

import com.dratetia.libraries.clui.R;

public class TextSizeHelper {

  /**
   * The position of each attribute here is the attrIndex that callers pass to getFontSize and the
   * index read from the TypedArray, so the order matters.
   */
  private static int[] fontAttrs = {
      R.attr.title_font,
      R.attr.content_font,
      R.attr.tips_font,
      R.attr.best_topic_font
  };

  public static float getFontSize(Context context, int fontSize, int attrIndex) {
    int theme = R.style.ClFontMedium;
    if (fontSize < FontSize.values().length) {
      theme = FontSize.values()[fontSize].getStyleRes();
    }
    TypedArray ta = context.obtainStyledAttributes(theme, fontAttrs);
    int index = 0;
    // attrIndex is used directly as an index into fontAttrs.
    // An out-of-range attrIndex falls back to 0.
    if (attrIndex < ta.length()) {
      index = attrIndex;
    }
    // Gives 15 px when the chosen style does not define that attribute.
    float textSize = ta.getDimension(index, 15);
    ta.recycle();
    return textSize;
  }

  /**
   * A level's ordinal is the fontSize argument of getFontSize, so MIN is 0 and MAXIMUM is 4;
   * reordering the constants changes what stored levels mean.
   */
  public enum FontSize {
    MIN(R.style.ClFontMin, "极小"),
    SMALL(R.style.ClFontSmall, "小"),
    MEDIUM(R.style.ClFontMedium, "中"),
    LARGE(R.style.ClFontLarge, "大"),
    MAXIMUM(R.style.ClFontXLarge, "极大");

    private int styleRes;
    private String label;

    FontSize(int styleRes, String label) {
      this.styleRes = styleRes;
      this.label = label;
    }

    public int getStyleRes() {
      return styleRes;
    }
  }
}
