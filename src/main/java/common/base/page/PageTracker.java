package common.base.page;

import android.app.Activity;

import analytics.Analytics;

/**
 * 页面统计：页面可见时记下开始，离开时记下停留，交给 {@link Analytics}。
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static void onResume(Activity activity) {
        Analytics.trackResume(activity);
    }

    public static void onPause(Activity activity) {
        Analytics.trackPause(activity);
    }
}
