/*
 * Binds an InfoFeedItem into a row holder: it picks the title text, shows either a top marker or a
 * category tag, shows the author and identity logo, moves the right-hand container with a
 * ConstraintSet, and toggles the reply and view counters. The row click handler checks the two
 * subclass hooks before tracking. It then raises the local view count, posts the changed item on
 * EventBus, marks it read, refreshes the counter and opens src_url. Subclasses call bindDetail and
 * extend it through bindExtra, which runs last.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.info.top.TopTagStyler
import com.dratetia.libraries.clinfo.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.libraries.clinfo.utils.ViewUtils.openUrl
import com.dratetia.libraries.clinfo.utils.ViewUtils.setImageUri
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import org.greenrobot.eventbus.EventBus

abstract class InfoDetailItem<V : InfoDetailItem.InfoDetailHolder> @JvmOverloads constructor(imgs: Int = 3) :
    InfoItemAdapter<V>(imgs) {

    open class InfoDetailHolder(itemView: View) : InfoItemAdapter.InfoItemHolder(itemView)

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first access must come from one
     * thread; it is only read inside a tag click listener.
     */
    private val courierClient by lazy(LazyThreadSafetyMode.NONE) {
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    protected fun bindDetail(detail: InfoFeedItem, holder: InfoDetailHolder, source: String?) {
        var title: String? = detail.title
        // A null or empty title falls back to content, and the row uses INVISIBLE rather than GONE
        // so the title keeps its space when both are empty.
        if (TextUtils.isEmpty(title)) {
            title = detail.content
        }
        if (!TextUtils.isEmpty(title)) {
            holder.title.visibility = View.VISIBLE
            holder.title.text = title
        } else {
            holder.title.visibility = View.INVISIBLE
        }

        val isTop = detail.isTop
        // When isTop is 1 the top style wins even if a category tag exists.
        val shouldShowHeadTag = isTop == 1 || !TextUtils.isEmpty(detail.cate_tag?.name)
        if (shouldShowHeadTag) {
            holder.tagAndTop.visibility = View.VISIBLE
            if (isTop == 1) {
                TopTagStyler.applyTopStyle(holder.tagAndTop)
                // A recycled view may still hold a tag listener from an earlier item, so it is
                // cleared here.
                holder.tagAndTop.setOnClickListener(null)
            } else {
                TopTagStyler.applyTagStyle(holder.tagAndTop, detail.cate_tag?.name ?: "")
                // The jump URL is captured at bind time and may be null.
                val url = detail.cate_tag?.jump_url
                holder.tagAndTop.setOnClickListener {
                    courierClient.openUrl(it.context, url, "")
                }
            }
        } else {
            holder.tagAndTop.visibility = View.GONE
        }

        if (detail.user != null) {
            holder.author.visibility = View.VISIBLE
            holder.author.text = detail.user?.nick
            val logo = detail.user?.userIdentity?.logo
            if (logo != null) {
                holder.authorLogo.visibility = View.VISIBLE
                setImageUri(holder.authorLogo, logo)
            } else {
                holder.authorLogo.visibility = View.GONE
            }
        } else {
            holder.author.visibility = View.GONE
            holder.authorLogo.visibility = View.GONE
        }

        val set = ConstraintSet()
        // Starts from the row's current constraints, so the opposite side must be cleared below or
        // a recycled row keeps both anchors.
        set.clone(holder.rootView)
        // Pins the container to the start only when neither author nor tag is visible; otherwise
        // it is pinned to the end.
        if (holder.author.visibility != View.VISIBLE && holder.tagAndTop.visibility != View.VISIBLE) {
            set.clear(holder.rightContainer.id, ConstraintSet.END)
            set.connect(holder.rightContainer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        } else {
            set.clear(holder.rightContainer.id, ConstraintSet.START)
            set.connect(holder.rightContainer.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
        set.applyTo(holder.rootView)

        if (detail.show_comment == 1) {
            holder.replyText.visibility = View.VISIBLE
            holder.viewsText.visibility = View.VISIBLE
        } else {
            holder.replyText.visibility = View.GONE
            holder.viewsText.visibility = View.GONE
        }

        // Rows that have already been read are drawn grey.
        holder.title.setTextColor(Color.parseColor(if (detail.isRead) "#999999" else "#444444"))
        // A missing or non-numeric pv shows as 0.
        var pv = ValueUtils.parseIntOrDefault(detail.pv, 0)
        holder.viewsText.text = "浏览量 ${CountFormatter.formatCount(pv)}"
        val pls = detail.posts
        holder.replyText.text = "评论 ${CountFormatter.formatCount(pls)}"

        holder.itemView.setOnClickListener {
            val test = shouldInterceptCardClick(it.context)
            if (!test) {
                // Tracking runs only when neither hook intercepts; the counting and navigation
                // below run either way.
                if (!shouldInterceptItemClick(it.context, detail, holder.adapterPosition)) {
                    source.ifNotEmpty { _ ->
                        EventTracker.track(it.context, source, "结果页信息流点击")
                    }
                }
            }

            // If pv is null or not an integer, the exception is caught, so pv stays unchanged and
            // nothing is posted.
            try {
                // 本地计数+1
                detail.pv = (detail.pv!!.toInt() + 1).toString()
                // 同步其他地方
                EventBus.getDefault().post(detail)
            } catch (th: Throwable) {

            }

            if (!detail.isRead) {
                detail.isRead = true
            }
            // The count is read again so the row shows the new value, for example 41 becoming 42.
            pv = ValueUtils.parseIntOrDefault(detail.pv, 0)
            holder.viewsText.text = "浏览量 ${CountFormatter.formatCount(pv)}"
            val url = detail.src_url
            // Navigation happens only when src_url is non-null.
            if (url != null) {
                openUrl(holder.itemView.context, url)
            }
            val clickKey = detail.clickKey
            if (clickKey != null && clickKey.isNotEmpty()) {
                EventTracker.track(it.context, "714_ne  ws_click", clickKey)
            }
        }

        // Runs after all base binding, so subclass changes override the defaults set above.
        bindExtra(detail, holder, source)
    }

    /**
     * Returning true suppresses only the source tracking event.
     */
    open fun shouldInterceptItemClick(context: Context, detail: InfoFeedItem, position: Int): Boolean {
        return false
    }

    open fun bindExtra(detail: InfoFeedItem, holder: InfoDetailHolder, source: String?) {}

    /**
     * Checked before shouldInterceptItemClick; returning true skips that check as well as
     * tracking.
     */
    open fun shouldInterceptCardClick(context: Context): Boolean {
        return false
    }
}
