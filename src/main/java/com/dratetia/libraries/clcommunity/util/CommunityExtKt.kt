package com.dratetia.libraries.clcommunity.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest
import com.dratetia.support.transform.ImageRequest2

/**
 * Kotlin 扩展方法供模块内使用
 */

/**
 * 获取 API 服务实例
 */
fun <T> getService(service: Class<T>): T =
    ApiFactory.create(service)

/**
 * 获取 CommunityApi 服务
 */
fun getCommunityService(): CommunityApi =
    getService(CommunityApi::class.java)

/**
 * 布局方式
 */
fun ViewGroup.inflateView(@LayoutRes layoutId: Int, attachToRoot: Boolean = false) =
    LayoutInflater.from(this.context).inflate(layoutId, this, attachToRoot)

/**
 * 加载图片
 *
 * @receiver ImageView
 * @param url String?
 */
fun ImageView.showImage(url: String?) {
    showImage(url, ImageRequest.ImageRequestBuilder())
}

/**
 * DP 转 PX
 */
fun dpToPx(dp: Float): Int = DensityUtils.dp2px(dp)

fun dpToPx(dp: Int): Int = DensityUtils.dp2px(dp.toFloat())

// Every caller (ForumPicView's image rows, SizeLimiter) takes this as the screen width.
fun getStatusBarHeight(ctx: Context = CommunityState.mCtx): Int =
    ScreenUtils.getScreenWidth(ctx)

fun ImageView.showImage(url: String?, builder: ImageRequest2.ImageRequestBuilder) {
    // This mutates the caller's builder, so reusing it keeps this url and target.
    builder.url(url)
    builder.into(this)
    ImageLoader.load(this.context, builder.build())
}

/**
 * 安全执行两个参数的 block，任一为 null 则不执行
 */
fun <T1, T2, R> letBoth(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    // A null result means either an argument was null or the block itself returned null.
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

/**
 * 安全执行三个参数的 block，任一为 null 则不执行
 */
fun <T1, T2, T3, R> letThree(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

fun <T1, T2, T3, T4, R> letFour(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null
}

@Suppress("NOTHING_TO_INLINE")
inline fun Context.color(colorId: Int) = ContextCompat.getColor(this, colorId)

@Suppress("NOTHING_TO_INLINE")
inline fun Fragment.color(colorId: Int) =
    ContextCompat.getColor(CommunityState.mCtx, colorId)

@Suppress("NOTHING_TO_INLINE")
inline fun getStringRes(id: Int) = CommunityState.mCtx.getString(id)

@Suppress("NOTHING_TO_INLINE")
inline fun Fragment.string(id: Int) =
    CommunityState.mCtx.getString(id)

/**
 * 去除多余的空格，用于列表简单展示
 *
 * @receiver String
 */
fun String.trimForPreview(): String {
    // Text longer than 60 characters is cut to 50, while 51 to 60 characters stay whole; a
    // 70-character text keeps its first 50. Pairs are collapsed once, so "\n\n\n" becomes "\n\n",
    // and "\r" is removed only afterwards, so "\n\r\n" stays "\n\n".
    return substring(0, if (length > 60) 50 else length)
        .replace("\n\n", "\n")
        .replace("\r", "")
        .replace(" ", "")
}

/**
 * 统计事件，label 为空时只上报 eventId
 *
 * @param ctx Context
 * @param eventId String
 * @param label String
 */
fun trackEvent(ctx: Context, eventId: String, label: String) {
    // An empty label logs the event under eventId alone instead of with an empty label.
    if (label.isEmpty()) {
        EventTracker.logEvent(ctx, eventId)
    } else {
        EventTracker.logEvent(ctx, eventId, label)
    }
}

/**
 * 统计指定 Activity 事件
 *
 * @receiver Activity
 * @param eventId String
 * @param label String
 */
fun Activity.statEvent(eventId: String, label: String) {
    trackEvent(this, eventId, label)
}

/**
 * 统计指定 Fragment 事件
 *
 * @receiver Fragment
 * @param eventId String
 * @param label String
 */
fun Fragment.statEvent(eventId: String, label: String) {
    // Nothing is logged while the fragment has no activity.
    activity?.statEvent(eventId, label)
}

/**
 * 获取当前 RecyclerView.ViewHolder 的 Context
 *
 * @receiver RecyclerView.ViewHolder
 * @return Context
 */
fun RecyclerView.ViewHolder.contextOf() = this.itemView.context

/**
 * 处理集合不为空
 *
 * @param collection T?
 * @param func (T) -> Unit
 * @param funNull () -> Unit
 */
fun <T : Collection<*>> ifCollectionNotEmpty(
    collection: T?,
    func: (T) -> Unit,
    funNull: () -> Unit
) {
    // Null and empty collections both go to funNull.
    if (collection != null && !collection.isEmpty()) {
        func(collection)
    } else {
        funNull()
    }
}

fun <T : Collection<*>> ifCollectionNotEmpty(collection: T?, func: (T) -> Unit) {
    // Null or empty collections do nothing here.
    ifCollectionNotEmpty(collection, func, {})
}

/**
 * 字符串形式：字符串不为空时执行 func，否则执行 funNull
 */
fun <T : CharSequence> ifCollectionNotEmpty(sequence: T?, func: (T) -> Unit, funNull: () -> Unit) =
    ifCharSequenceNotEmpty(sequence, func, funNull)

fun <T : CharSequence> ifCollectionNotEmpty(sequence: T?, func: (T) -> Unit) =
    ifCharSequenceNotEmpty(sequence, func, {})

/**
 * 接收者形式：集合不为空时执行 func，否则执行 funNull
 */
@JvmName("ifReceiverCollectionNotEmpty")
fun <T : Collection<*>> T?.ifCollectionNotEmpty(func: (T) -> Unit, funNull: () -> Unit = {}) =
    ifCollectionNotEmpty(this, func, funNull)

/**
 * 接收者形式：字符串不为空时执行 func，否则执行 funNull
 */
@JvmName("ifReceiverCharSequenceNotEmpty")
fun <T : CharSequence> T?.ifCollectionNotEmpty(func: (T) -> Unit, funNull: () -> Unit = {}) =
    ifCharSequenceNotEmpty(this, func, funNull)

/**
 * 处理是字符串不为空
 *
 * @param sequence T?
 * @param func (T) -> Unit
 * @param funNull () -> Unit
 */
fun <T : CharSequence> ifCharSequenceNotEmpty(
    sequence: T?,
    func: (T) -> Unit,
    funNull: () -> Unit
) {
    if (sequence != null && sequence.isNotEmpty()) {
        func(sequence)
    } else {
        funNull()
    }
}

fun <T : CharSequence> ifCharSequenceNotEmpty(sequence: T?, func: (T) -> Unit) {
    ifCharSequenceNotEmpty(sequence, func, {})
}

/**
 * 打开内置浏览器
 */
fun openBrowser(ctx: Context, url: String?, title: String = ""){
    // A null url opens nothing.
    if (url != null){
        val data = Bundle()
        // The browser module reads the address under "news_url".
        data.putString("news_url", url)
        val manager = CourierManager.getInstance()
        val builder = CourierRequest.Builder()
        builder.withPath("main")
        builder.withModule("browser")
        builder.withExtras(data)
        manager.navigate(ctx, builder.build())
    }
}

inline fun updateTipDialog(
    tipDialog: TipsDialog,
    state: ListAction,
    errorMsg: String
) {
    // Reset shows the quick network error and Message shows its own text. Every other action falls
    // back to errorMsg.
    when (state) {
        is ListAction.Reset -> {
            tipDialog.showNetworkErrorQuick()
        }

        is ListAction.Message -> {
            tipDialog.showFailure(state.text)
        }

        else -> tipDialog.showFailure(errorMsg)
    }
}

/**
 * Runs [block] with the text when it is neither null nor empty.
 */
inline fun String?.notEmpty(block: (String) -> Unit) {
    if (!this.isNullOrEmpty()) block(this)
}

/**
 * The number in this text; null or non-numeric text gives 0 (see SafeParser).
 */
fun String?.parseInt(): Int = SafeParser.parseInt(this)
