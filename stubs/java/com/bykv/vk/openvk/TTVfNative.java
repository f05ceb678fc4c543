// Stand-in for the Pangolin (com.bykv.vk.openvk) ad SDK: the ad loader. It loads no ad: every
// load answers the listener's onError with Pangolin's "no ad" code (20001), on the main thread.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTVfNative {

    public static final int NO_AD = 20001;

    public TTVfNative(Context context) {
    }

    public interface SphVfListener {
        void onError(int code, String message);

        void onSphVsLoad(TTSphObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface RdVrVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);
    }

    /** loads the splash of code id codeId at the given size (px) */
    public void loadSphVs(String codeId, int width, int height, SphVfListener listener, int timeoutMillis) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    /** loads count express ads of code id codeId at the given width (dp) */
    public void loadNtExpressVn(String codeId, float width, float height, int count, NtExpressVfListener listener) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    public void loadRdVideoVr(String codeId, RdVrVfListener listener) {
        post(() -> listener.onError(NO_AD, "no ad"));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
