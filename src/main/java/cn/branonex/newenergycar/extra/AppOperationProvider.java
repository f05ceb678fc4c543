/*
 * Opens CommonBrowserActivity for a clicked operation view, passing the clicked url as the
 * "news_url" extra and adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package cn.branonex.newenergycar.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratetia.support.cloperationview.OperationClickHandler;

import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

public class AppOperationProvider implements OperationClickHandler {

    @Override
    public void handleClick(Context context, String url, String pageId) {
        // A null context, or a url that is null or "", ends the click with nothing started.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, CommonBrowserActivity.class);
            // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no task to join.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("news_url", url);
            CommonBrowserActivity.startIntentSafely(context, intent);
        }
    }

}
