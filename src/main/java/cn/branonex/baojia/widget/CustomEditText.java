/*
 * An edit text that reports key-down events to a listener before the input method handles them, so
 * a key such as back can be observed while the soft keyboard is showing.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 可监听返回事件
 */

public class CustomEditText extends EditText {
    public OnKeyPreImeListener listener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only key-down events reach the listener, so each press is reported once. The parent's
        // result is always returned, so the listener cannot consume the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != listener) {
                listener.onKeyEvent(event);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface  OnKeyPreImeListener{
        void onKeyEvent(KeyEvent event);
    }

    public OnKeyPreImeListener getListener() {
        return listener;
    }

    public void setListener(OnKeyPreImeListener listener) {
        this.listener = listener;
    }
}
