/*
 * Handles a click from the operation view by routing its url through UrlRouter with empty extra
 * data, then logs a yunyingSDK event labelled with the title.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import com.dratetia.support.cloperationview.OperationClickHandler;

import cn.branonex.baojia.analytics.EventTracker;

public class OperationClickProvider implements OperationClickHandler {
    @Override
    public void handleClick(Context context, String url, String title) {
        UrlRouter.openRoute(context, url, "");
        EventTracker.onEvent(context, "yunyingSDK", title);
    }
}
