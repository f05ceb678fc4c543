// Stand-in for the Baidu ad SDK (cn.branonex.media): a loaded native ad. The stand-in SDK never
// loads one, so nothing implements this here.
package cn.branonex.media;

import android.view.View;

import java.util.List;

public interface ReflectiveTarget {
    /** image height */
    int getStatus();

    /** image width */
    int getCode();

    /** image URL */
    String getVersion();

    /** image URLs */
    List<String> getItems();

    String getDescription();

    /** logo URL */
    String getName();

    /** handles a click on the ad's view */
    void start(View view);

    /** registers the ad's view for exposure and click tracking */
    void attach(View view, StatusListener listener);

    interface StatusListener {
        void onReady();

        /** the ad was seen */
        void onClosed();

        /** the ad was clicked */
        void onFailed();
    }
}
