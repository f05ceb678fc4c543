package cn.branonex.baojia.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a coloured label in front (e.g. a green "优点" before the text of a review): the label
 * is drawn on its background colour in its text colour, ahead of whatever setText gave.
 */
public class LabelTextView extends AppCompatTextView {
    private CharSequence body;
    private String label;
    private int labelBackground;
    private int labelColor;
    private boolean applying;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (applying) {
            super.setText(text, type);
            return;
        }
        body = text == null ? "" : text;
        super.setText(compose(), type);
    }

    /** Puts label in front of the text, on background in textColor. */
    public void setLabel(String label, int background, int textColor) {
        this.label = label;
        this.labelBackground = background;
        this.labelColor = textColor;
        applying = true;
        super.setText(compose(), BufferType.SPANNABLE);
        applying = false;
    }

    public String getLabel() {
        return label;
    }

    private CharSequence compose() {
        if (label == null || label.isEmpty()) {
            return body;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(label);
        sb.setSpan(new BackgroundColorSpan(labelBackground), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(labelColor), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(body == null ? "" : body);
        return sb;
    }
}
