/*
 * Measures as a square: the superclass measures first, then width and height are both forced to
 * the size carried in the width spec, whatever height the parent offered.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

public class AdjustWidthRoundedImageView extends RoundedImageView {
  public AdjustWidthRoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int wsize = MeasureSpec.getSize(widthMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(wsize, wsize);
  }
}
