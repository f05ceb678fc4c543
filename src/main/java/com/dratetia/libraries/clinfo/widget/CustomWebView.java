/*
 * WebView with a helper that runs a JavaScript snippet through evaluateJavascript on KitKat and
 * later, or through a "javascript:" URL before that.
 */
package com.dratetia.libraries.clinfo.widget;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void runJs(String js) {
        if( js != null && !js.isEmpty() ){
            // Off the main thread, or with null or empty js, the call does nothing.
            if(Thread.currentThread() == Looper.getMainLooper().getThread())
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(js, null);
                } else {
                    loadUrl("javascript:" + js);
                }
        }
    }
}
