package cn.branonex.newenergycar.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity

/*
 * Opening a page in the app's browser; kept apart from ViewContextUtilsKt so that the other helpers
 * do not wait for the browser screen.
 */

inline fun Context.openBrowser(url: String?) {
    url?.run { CommonBrowserActivity.launchNewsUrl(this@openBrowser, this) }
}

inline fun openBrowserFromFragment(fragment: Fragment, url: String?) {
    CommonBrowserActivity.launchNewsUrl(fragment.activity, url)
}

inline fun openBrowserFromActivity(activity: Activity, url: String?) {
    CommonBrowserActivity.launchNewsUrl(activity, url)
}
