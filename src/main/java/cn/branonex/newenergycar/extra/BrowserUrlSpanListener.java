/*
 * Opens the clicked span's text as a url through CommonBrowserActivity.launchNewsUrl, using the
 * context of the clicked view.
 */
package cn.branonex.newenergycar.extra;

import android.view.View;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/**
 * 带有url的span点击监听
 */
public class BrowserUrlSpanListener implements SpanClickListener {
    @Override
    public void onClick(View view, String text) {
        CommonBrowserActivity.launchNewsUrl(view.getContext(), text);
    }
}
