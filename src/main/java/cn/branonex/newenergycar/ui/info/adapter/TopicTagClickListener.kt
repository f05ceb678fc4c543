/*
 * Opens the feed item's category tag jump_url in the browser when the tag is tapped. A null item,
 * tag or URL makes the tap do nothing.
 */
package cn.branonex.newenergycar.ui.info.adapter

import android.view.View
import cn.branonex.newenergycar.utils.openBrowser
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem

internal class TopicTagClickListener(private val detail: InfoFeedItem?, private val holder: TopicItemAdapter.TopicBaseViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        detail?.cate_tag?.jump_url?.apply {
            holder.itemView.context.openBrowser(this)
        }
    }
}
