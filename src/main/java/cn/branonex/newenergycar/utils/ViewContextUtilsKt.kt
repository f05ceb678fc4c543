/*
 * Gathers small app-wide helpers: API service lookup, screen size and time values, view inflation,
 * text reading, image loading, colour lookup, JSON output, number formatting, event logging and an
 * activity liveness check. Screen size and toasts use the application context from
 * AppInitializer.getApplication(). The service getters call ApiFactory.create on every access.
 * isSuccess and ifNotEmpty run their block only when the response or collection passes their
 * checks.
 */
@file:JvmName("ViewContextUtilsKt")

package cn.branonex.newenergycar.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.api.ApiService
import cn.branonex.newenergycar.api.BaojiaApi
import cn.branonex.newenergycar.api.DratetiaApi
import cn.branonex.newenergycar.model.BaseResponse
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clchelunhelper.common.GsonProvider
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.bumptech.glide.util.Util
import retrofit2.Response

fun getCoreService(): DratetiaApi = findService(DratetiaApi::class.java)

fun getFeedService(): ApiService = findService(ApiService::class.java)

/**
 * Integer division truncates, so 1999 ms gives 1 second.
 */
inline val currentSeconds: Long
    get() = System.currentTimeMillis() / 1000

inline val screenWidth: Int
    get() = ScreenUtils.getScreenWidth(AppInitializer.getApplication())

fun getScreenHeight(): Int = ScreenUtils.getScreenHeight(AppInitializer.getApplication())

/**
 * The screenWidth getter already compiles to getScreenWidth, so this function needs another JVM
 * name to avoid a clash.
 */
@JvmName("screenWidthNow")
fun getScreenWidth(): Int = ScreenUtils.getScreenWidth(AppInitializer.getApplication())

fun ViewGroup.inflate2(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

inline val TextView.string: String
    get() = text?.toString() ?: ""

inline val EditText.isEmpty: Boolean
    get() = string.isEmpty()

fun RecyclerView.ViewHolder.getViewHolderContext(): Context = itemView.context

inline val getBaseService: BaojiaApi
    get() = findService(BaojiaApi::class.java)

/**
 * Every service getter in this file goes through here and calls ApiFactory.create on each use.
 */
inline fun <T : Any> findService(service: Class<T>): T {
    return ApiFactory.create(service)
}

/**
 * success runs only when isSuccessful is true and body() gives a non-null body with code 1;
 * anything else is silently dropped.
 */
inline fun <T : BaseResponse> Response<T>.isSuccess(success: (T) -> Unit) {
    if (isSuccessful) {
        val body = body()
        if (body != null && body.code == 1) {
            success(body)
        }
    }
}

inline fun showToast(msg: String) {
    TipsUtils.show(AppInitializer.getApplication(), msg)
}

fun ImageView.showImage(url: String?) {
    val imageContext: Context = context
    val builder = ImageRequest2.ImageRequestBuilder()
    builder.url(url)
    builder.into(this)
    ImageLoader.load(imageContext, builder.build())
}

/**
 * The given builder is changed in place, so its url and target are overwritten. Reusing one
 * builder keeps only the latest url and view, plus any other options the caller set.
 */
inline fun ImageView.showImageWithBuilder(url: String?, builder: ImageRequest2.ImageRequestBuilder) {
    val imageContext: Context = context

    builder.url(url)
    builder.into(this)
    ImageLoader.load(imageContext, builder.build())
}

inline val EditText.string: String
    get() = text?.toString() ?: ""

inline fun Context.color(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

inline fun Activity.color(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * Runs func for a non-null collection with at least one element and funNull otherwise, so an empty
 * list and null take the same path.
 */
fun <T : Collection<Any>> ifNotEmpty(collection: T?, func: T.() -> Unit, funNull: () -> Unit) {
    if (collection != null && collection.isNotEmpty()) {
        func(collection)
    } else {
        funNull()
    }
}

// Without a fallback, a null or empty collection is simply ignored
fun <T : Collection<Any>> ifNotEmpty(collection: T?, func: T.() -> Unit) {
    ifNotEmpty(collection, func, {})
}

inline fun View.setColor(colorRes: Int) {
    setBackgroundColor(context.color(colorRes))
}

fun Any.toJson2(): String {
    return GsonProvider.getGson().toJson(this)
}

/**
 * decimalCount builds the pattern, so 2 gives %.2f and 3.14159 becomes 3.14. String.format uses
 * the default locale, so the separator may be a comma.
 */
inline fun Double.formatDecimal(decimalCount: Int = 2, prefix: String = "", suffix: String = ""): String {
    return prefix + String.format("%.${decimalCount}f", this) + suffix
}

inline fun trackEventFromActivity(activity: Activity, eventId: String, label: String) {
    activity.trackEvent(eventId, label)
}

/**
 * When the fragment is not attached, activity is null and nothing is logged.
 */
inline fun trackEventFromFragment(fragment: Fragment, eventId: String, label: String) {
    fragment.activity?.run { trackEvent(eventId, label) }
}

/**
 * An empty label logs the event alone. Any other label is sent as the event's value.
 */
inline fun Context.trackEvent(eventId: String, label: String) {
    if (label.isEmpty()) {
        EventLogger.logEvent(this, eventId)
    } else {
        EventLogger.logEventWithValue(this, eventId, label)
    }
}

// False for a null context or one whose activity is already destroyed or finishing
fun Context?.isActivityAlive(): Boolean {
    val context = this
    if (context == null) {
        return false
    }
    // When Util.isOnMainThread() is false, or for an Application, the context always counts as alive.
    if (Util.isOnMainThread() && context !is Application) {
        // The Activity cases must come before ContextWrapper. An Activity is itself a
        // ContextWrapper, so it would otherwise be unwrapped instead of checked.
        when (context) {
            is FragmentActivity -> return if (Build.VERSION.SDK_INT >= 17) !context.isDestroyed else !context.isFinishing
            is Activity -> return if (Build.VERSION.SDK_INT >= 17) !context.isDestroyed else !context.isFinishing
            is ContextWrapper -> return context.baseContext.isActivityAlive()
        }
    }
    return true
}
