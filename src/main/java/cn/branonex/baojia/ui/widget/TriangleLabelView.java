package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Corner label of a loan row showing its mark text. */
public class TriangleLabelView extends AppCompatTextView {
    public TriangleLabelView(Context context) {
        super(context);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }
}
