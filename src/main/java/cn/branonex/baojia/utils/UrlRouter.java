/*
 * Opens a route string through the courier module's AppCourierClient, looked up once when the
 * class loads. If no client is registered, or the url is empty, the call does nothing.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class UrlRouter {

    public static AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    public static void openRoute(Context context, String url, String data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Strips a leading url: or app: tag, so app:home becomes home; a string of exactly four
        // characters, such as app:, is passed on unchanged.
        if(url.length() > 4){
            if(url.startsWith("url:")){
                url = url.substring(4);
            }else if(url.startsWith("app:")){
                url = url.substring(4);
            }
        }

        if (courierClient != null) {
            courierClient.openUrl(context, url, data);
        }
    }

}
