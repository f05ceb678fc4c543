/*
 * A header inflated from view_login_header whose height follows a 750:392 ratio to the measured
 * width, plus one pixel, as an exact spec. A zero width falls back to normal measuring.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.branonex.newenergycar.R;

public class LoginHeader extends RelativeLayout {


  public LoginHeader(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public LoginHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_login_header, this);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Example: width 1080 gives ratio 1.44 and height 564.48, which rounds to 564, so the height
    // spec is exactly 565.
    float ratio = width/750f;
    float height = ratio * 392;
    if (width > 0) {
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(height)+1, MeasureSpec.EXACTLY));
    }else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

}
