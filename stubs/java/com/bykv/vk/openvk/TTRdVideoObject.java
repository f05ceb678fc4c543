// Stand-in for the Pangolin (com.bykv.vk.openvk) ad SDK: a loaded reward video ad. The stand-in
// SDK never loads one, so nothing implements this here.
package com.bykv.vk.openvk;

import android.app.Activity;

public interface TTRdVideoObject {
    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRdVideoVr(Activity activity);

    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onRdVerify(boolean verify, int amount, String name, int code, String msg);

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
