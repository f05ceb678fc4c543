// Stand-in for the Pangolin (com.bykv.vk.openvk) ad SDK: a loaded express (template) ad. The
// stand-in SDK never loads one, so nothing implements this here.
package com.bykv.vk.openvk;

import android.view.View;

public interface TTNtExpressObject {
    int getInteractionType();

    View getExpressNtView();

    void setExpressInteractionListener(ExpressNtInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void render();

    void destroy();

    interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
