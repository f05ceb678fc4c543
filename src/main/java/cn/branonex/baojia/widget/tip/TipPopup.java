package cn.branonex.baojia.widget.tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-window overlay that offers good / bad / clear for one praise category, drawn next to the
 * category's bounds. The choice is reported as status 1, -1 or 0; a tap elsewhere goes to the
 * click listener.
 */
public class TipPopup extends FrameLayout {
    private final TipListener listener;
    private final LinearLayout bar;
    private OnClickListener clickListener;

    public TipPopup(Context context, TipListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(0x66000000);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /** Places the choices under rect; the one matching status (1 good, -1 bad) is marked. */
    public void show(Rect rect, int status) {
        bar.removeAllViews();
        addChoice("好评", 1, status);
        addChoice("差评", -1, status);
        addChoice("取消", 0, status);
        LayoutParams lp = (LayoutParams) bar.getLayoutParams();
        lp.leftMargin = rect.left;
        lp.topMargin = rect.bottom;
        lp.gravity = Gravity.TOP | Gravity.START;
        bar.setLayoutParams(lp);
    }

    private void addChoice(String text, final int value, int status) {
        TextView choice = new TextView(getContext());
        choice.setText(text);
        choice.setPadding(24, 16, 24, 16);
        choice.setTextColor(value != 0 && value == status ? 0xFFE42737 : 0xFF333333);
        choice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusChanged(value);
                }
                if (clickListener != null) {
                    clickListener.onClick(TipPopup.this);
                }
            }
        });
        bar.addView(choice);
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /** Leaves the overlay inert once removed from its parent. */
    public void dismiss() {
        bar.removeAllViews();
    }

    public interface TipListener {
        void onStatusChanged(int status);
    }
}
