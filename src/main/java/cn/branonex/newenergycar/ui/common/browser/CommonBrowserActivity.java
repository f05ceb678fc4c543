/*
 * Hosts a BrowserFragment built from the launching intent's extras, and gives that fragment the
 * first chance to consume the back key through ActivityListener. launchNewsUrl stores the URL
 * under "news_url" and starts this activity through startIntentSafely. From an Activity, a URL not
 * starting with "http" goes to DeepLinkRouter first, and the browser opens only if the router does
 * not handle it.
 */
package cn.branonex.newenergycar.ui.common.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.utils.deeplink.DeepLinkRouter;

public class CommonBrowserActivity extends BaseActivity2 {

    private ActivityListener backListener;

    /**
     * 启动新闻window
     */
    public static void launchNewsUrl(Context context, String href) {
        Intent intent = new Intent(context, CommonBrowserActivity.class);
        intent.putExtra("news_url", href);
        startIntentSafely(context, intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press is offered to the fragment; key-up and repeat
        // events go straight to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (backListener != null) {
                boolean isHandled = backListener.onBackPressed();
                if (isHandled) return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initViews() {

        BrowserFragment fragment = BrowserFragment.newInstance(getIntent().getExtras());

        // The fragment doubles as the back-press listener, so it must be the one placed in the
        // container.
        backListener = fragment;
        // commitNow attaches the fragment synchronously, so it is in place before the first back
        // press; allowing state loss avoids an exception if the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.common_browser_fragment_container, fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * 安全的启动 Intent
     */
    public static void startIntentSafely(Context context, Intent intent) {
        if (context == null || intent == null) return;
        String url = intent.getStringExtra("news_url");
        // Checked in order: an empty URL starts the browser, and so does any URL starting with
        // "http", which also covers "https". A non-Activity context starts the browser without
        // consulting the router. Otherwise handleUri runs, and the browser starts only when it
        // returns false. For example, a URL with a custom scheme launched from an Activity and
        // handled by the router opens no browser.
        boolean isCustomScheme = TextUtils.isEmpty(url) || (url.startsWith("http") || url.startsWith("https") || !(context instanceof Activity) || !DeepLinkRouter.handleUri(((Activity) context), Uri.parse(url)));
        if (isCustomScheme) {
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    interface ActivityListener {

        /**
         * @return true, 已经处理回退事件，请拦截， false, 没处理回退事件请分发事件
         */
        boolean onBackPressed();
    }
}
