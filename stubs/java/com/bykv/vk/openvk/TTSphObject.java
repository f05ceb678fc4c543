// Stand-in for the Pangolin (com.bykv.vk.openvk) ad SDK: a loaded splash ad. The stand-in SDK
// never loads one, so nothing implements this here.
package com.bykv.vk.openvk;

import android.view.View;

public interface TTSphObject {
    View getSplashView();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(VfInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }
}
