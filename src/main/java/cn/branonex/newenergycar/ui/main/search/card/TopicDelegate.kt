/*
 * Holds the binding shared by every topic card subtype: the title with an optional keyword
 * highlight, the read-state colour, the view and comment counts, and the tag, time or source
 * label. Subclasses call bindTopicInfo from their own bind methods, passing highlightKeyword, and
 * then fill their image views. The click listener it installs runs the onItemClicked hook first.
 * It then updates the item in place, posts it on the default EventBus, refreshes the view count
 * label and opens the source URL.
 */
package cn.branonex.newenergycar.ui.main.search.card

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.support.clad.util.StringUtil
import com.dratetia.support.clutils.util.ClutilsCheck
import com.dratetia.libraries.clinfo.utils.CountFormatter
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

abstract class TopicDelegate<V : TopicDelegate.TopicHolder> @JvmOverloads constructor(
    imgs: Int = 3
) : BaseInfoCard<V>(imgs) {

    /**
     * Set from outside and read by subclasses at each bind, so a change shows only on cards bound
     * afterwards.
     */
    var highlightKeyword: String? = null

    open fun onItemClicked(context: Context) {}

    protected fun bindTopicInfo(
        detail: InfoFeedItem,
        holder: TopicHolder,
        keyword: String?
    ) {
        // Falls back to the content text when the title is null or empty. Only when both are empty
        // is the title view hidden with INVISIBLE, which keeps its space and its old text.
        var title: CharSequence? = detail.title
        if (title.isNullOrEmpty()) {
            title = detail.content
        }
        if (!title.isNullOrEmpty()) {
            holder.main_info_title.visibility = View.VISIBLE
            if (keyword != null) {
                // 高亮第一个匹配的关键字
                val pattern = Pattern.compile(Pattern.quote(keyword))
                val vipSpannable = SpannableString(title)
                val matcher1 = pattern.matcher(vipSpannable)
                if (matcher1.find()) {
                    val start = matcher1.start()
                    val end = matcher1.end()
                    val spanColor = ForegroundColorSpan(Color.parseColor("#3AAFFD"))
                    vipSpannable.setSpan(
                        spanColor,
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                title = vipSpannable
            }
            holder.main_info_title.text = title
        } else {
            holder.main_info_title.visibility = View.INVISIBLE
        }

        // Read items get the lighter grey. The isRead flag set by the click below takes effect
        // only on the next bind.
        holder.main_info_title.setTextColor(Color.parseColor(if (detail.isRead) "#999999" else "#444444"))
        val pv = StringUtil.parseIntOrDefault(detail.pv, 0)
        holder.main_info_view_tv.text = "${CountFormatter.formatCount(pv)}浏览"
        val posts = detail.posts
        holder.main_info_reply_tv.text = "${CountFormatter.formatCount(posts)}评论"
        holder.tvSrc.text = detail.src_name
        holder.tvTag.text = detail.cate_tag?.name
        // A tag or a time hides the source name. The tag view shows only when cate_tag itself
        // passes the check.
        if (ClutilsCheck.isNotEmpty(detail.cate_tag) || ClutilsCheck.isNotEmpty(detail.ctime)) {
            if (ClutilsCheck.isNotEmpty(detail.cate_tag)) {
                holder.tvTag.visibility = View.VISIBLE
            } else {
                holder.tvTag.visibility = View.GONE
            }
            holder.tvTime.visibility = View.VISIBLE
            holder.tvSrc.visibility = View.GONE
        } else {
            holder.tvTag.visibility = View.GONE
            holder.tvTime.visibility = View.GONE
            holder.tvSrc.visibility = View.VISIBLE
        }
        holder.tvTime.text = detail.ctime
        holder.itemView.setOnClickListener {
            onItemClicked(it.context)

            try {
                // A null or non-numeric pv throws here and is swallowed, so pv stays as it was and
                // nothing is posted. A valid "12" becomes "13", and the updated item is posted.
                val p = detail.pv!!.toInt()
                detail.pv = (p + 1).toString()
                EventBus.getDefault().post(detail)
            } catch (e: Throwable) {
            }

            if (!detail.isRead) {
                detail.isRead = true
            }
            // Re-reads pv so the label matches the incremented count, or the old count when the
            // increment failed.
            val newPv = StringUtil.parseIntOrDefault(detail.pv, 0)
            holder.main_info_view_tv.text = "${CountFormatter.formatCount(newPv)}浏览"

            detail.src_url?.let { url ->
                openBrowser(holder.itemView.context, url)
            }

            detail.clickKey?.takeIf { it.isNotEmpty() }?.let { clickKey ->
                EventTracker.track(it.context, "714_ne  ws_click", clickKey)
            }
        }
    }

    open class TopicHolder constructor(itemView: View) : BaseInfoCard.CardViewHolder(itemView) {
        val main_info_title: TextView = itemView.findViewById(R.id.main_info_title)
        val main_info_view_tv: TextView = itemView.findViewById(R.id.main_info_view_tv)
        val main_info_reply_tv: TextView = itemView.findViewById(R.id.main_info_reply_tv)
        val tvSrc: TextView = itemView.findViewById(R.id.tvSrc)
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    }
}
