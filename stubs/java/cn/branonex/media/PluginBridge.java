// Stand-in for the Baidu ad SDK (cn.branonex.media): the native ad loader. It loads no ad: every
// start answers the listener's onError with the SDK's "no ad" code, on the main thread.
package cn.branonex.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class PluginBridge {

    public static final String NO_AD = "-3";

    public PluginBridge(Context context, String appId, String placeId) {
    }

    public interface PluginListener {
        void onError(String errorCode);

        void onFinish();

        void onItemsLoaded(List<ReflectiveTarget> items);

        void onReady();

        void onStart();
    }

    public void start(CaptureConfig config, PluginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD));
    }
}
