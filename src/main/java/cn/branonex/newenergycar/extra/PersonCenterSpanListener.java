/*
 * Opens the personal center for the user id carried by the clicked span, through the
 * AppCourierClient module.
 */
package cn.branonex.newenergycar.extra;

import android.view.View;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 个人中心跳转的span点击监听
 */
public class PersonCenterSpanListener implements SpanClickListener {
    /**
     * The module is looked up once, when the listener is created; if it is null then, every later
     * click does nothing.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    public void onClick(View view, String userId) {
        AppCourierClient client = courierClient;
        if (client != null) {
            client.enterPersonCenter(view.getContext(), userId);
        }

    }
}
