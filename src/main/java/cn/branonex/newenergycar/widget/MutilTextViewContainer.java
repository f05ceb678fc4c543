/*
 * Inflates __car_mutil_container into itself and exposes its five TextViews as public fields for
 * callers to set directly. Each field is null if the layout lacks the matching id.
 */
package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.newenergycar.R;

public class MutilTextViewContainer extends LinearLayout {

  public TextView firstText, secondText, thirdText, fourthText, fifthText;

  public MutilTextViewContainer(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.__car_mutil_container, this);

    firstText = findViewById(R.id.first);
    secondText = findViewById(R.id.second);
    thirdText = findViewById(R.id.third);
    fifthText = findViewById(R.id.fifth);
    fourthText = findViewById(R.id.fourth);
  }
}
