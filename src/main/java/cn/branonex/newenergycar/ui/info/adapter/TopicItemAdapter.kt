package cn.branonex.newenergycar.ui.info.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import cn.branonex.newenergycar.ad.EventLogger
import cn.branonex.newenergycar.utils.DateParser
import cn.branonex.newenergycar.utils.openBrowser
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.support.clutils.util.ClutilsCheck
import com.dratetia.support.clutils.util.CountFormatter
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmOverloads

abstract class TopicItemAdapter<V : TopicItemAdapter.TopicBaseViewHolder> @JvmOverloads constructor(
        context: Context,
        img: Int = BaseTopicAdapter.imageColumnCount) : BaseTopicAdapter<V>(context, img) {

    /**
     * Binds the fields every topic cell shares and installs the default row click handler.
     */
    protected fun bindDetail(headTopicModel: InfoFeedItem, holder: TopicBaseViewHolder) {
        var title: String? = headTopicModel.title
        // An empty title falls back to content.
        if (TextUtils.isEmpty(title)) {
            title = headTopicModel.content
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = title
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so the row keeps its height.
            holder.titleView.visibility = View.INVISIBLE
        }
        // Counts are shown only when show_comment is exactly 1.
        if (headTopicModel.show_comment == 1) {
            holder.replyView.visibility = View.VISIBLE
            holder.viewsView.visibility = View.VISIBLE
        } else {
            holder.replyView.visibility = View.GONE
            holder.viewsView.visibility = View.GONE
        }
        holder.titleView.setTextColor(Color.parseColor(if (headTopicModel.isRead) "#999999" else "#444444"))
        // A null or non-numeric pv is shown as 0.
        val countViews = DateParser.parseInt(headTopicModel.pv, 0)
        holder.viewsView.text = CountFormatter.format(countViews) + "浏览"
        val countReplies = headTopicModel.posts
        holder.replyView.text = CountFormatter.format(countReplies) + "评论"
        holder.sourceView.text = headTopicModel.src_name
        holder.tagView.text = headTopicModel.cate_tag?.name
        // Tag and time replace the source line when either is present. Source shows only when both
        // are empty.
        if (ClutilsCheck.isNotEmpty(headTopicModel.cate_tag) || ClutilsCheck.isNotEmpty(headTopicModel.ctime)) {
            if (ClutilsCheck.isNotEmpty(headTopicModel.cate_tag)) {
                holder.tagView.visibility = View.VISIBLE
            } else {
                holder.tagView.visibility = View.GONE
            }
            holder.timeView.visibility = View.VISIBLE
            holder.sourceView.visibility = View.GONE
        } else {
            holder.tagView.visibility = View.GONE
            holder.timeView.visibility = View.GONE
            holder.sourceView.visibility = View.VISIBLE
        }
        holder.timeView.text = headTopicModel.ctime
        // Listeners are reset on every bind so a recycled holder acts on its current item.
        holder.tagView.setOnClickListener(TopicTagClickListener(headTopicModel, holder))
        holder.itemView.setOnClickListener { view ->
            val v = view.context
            onItemClicked(v)
            // A null or non-numeric pv throws here and is swallowed, which skips both the
            // increment and the EventBus post.
            try {
                val pvi = Integer.parseInt(headTopicModel.pv!!)
                headTopicModel.pv = (pvi + 1).toString()
                EventBus.getDefault().post(headTopicModel)
            } catch (e: Throwable) {
            }

            if (!headTopicModel.isRead) {
                headTopicModel.isRead = true
            }
            // Re-reads pv so the new count is visible before leaving for the browser.
            val bc = DateParser.parseInt(headTopicModel.pv, 0)
            holder.viewsView.text = CountFormatter.format(bc) + "浏览"
            holder.itemView.context.openBrowser(headTopicModel.src_url)
            var key = headTopicModel.clickKey
            // An empty clickKey counts as missing, so the event is logged only for a non-empty
            // key.
            if ((key?.length ?: 0) <= 0) {
                key = null
            }
            key?.apply {
                EventLogger.logEventWithValue(view.context, "714_ne  ws_click", this)
            }
        }
    }

    /**
     * Called first on each row click, before the count update and navigation. Does nothing by
     * default.
     */
    open fun onItemClicked(context: Context) {

    }
    open class TopicBaseViewHolder(itemView: View) : TopicViewHolder(itemView)
}
