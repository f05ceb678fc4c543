/*
 * Binds browsing-history entries into item_wallet_news_post rows. onCreateViewHolder2 inflates a
 * row and Holder looks up its child views once. onBindViewHolder2 then fills in the text, picks an
 * optional thumbnail and attaches listeners each time a row is reused. A tap opens the entry's
 * openLink in CommonBrowserActivity, and a long press goes to the constructor's callback together
 * with the row's position.
 */
package cn.branonex.newenergycar.ui.user.reply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.browsing.BrowsingHistoryModel
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.helper.UrlUtils
import com.dratetia.support.clutils.util.image.ImageUrlUtils

class PostAdapter(longClickListener: (index: Int, data: BrowsingHistoryModel) -> Unit)
    : ItemViewBinder<BrowsingHistoryModel, PostAdapter.Holder>() {

    private val longClickListener: (index: Int, data: BrowsingHistoryModel) -> Unit = longClickListener

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val rootView = inflater.inflate(R.layout.item_wallet_news_post, parent, false)
        return Holder(rootView)
    }

    override fun onBindViewHolder2(holder: Holder, item: BrowsingHistoryModel) {
        holder.titleView.text = item.title
        holder.srcNameView.text = item.srcName
        // Both counts get a fixed suffix: pv 120 shows as "120次浏览" and posts 5 shows as "5评论".
        holder.pvView.text = "${item.pv}次浏览"
        holder.postsView.text = "${item.posts}评论"

        // Only the first image is used, and a null or empty list yields null, which hides the
        // image view.
        val imgs = item.imgs?.takeIf { it.isNotEmpty() }?.firstOrNull()
        if (imgs == null) {
            holder.imageView.visibility = View.GONE
        } else {
            holder.imageView.visibility = View.VISIBLE
            // Only URLs that UrlUtils reports as resizable are rewritten through getSizedUrl; all
            // others load unchanged.
            val sizedUrl = if (UrlUtils.isResizableUrl(imgs)) ImageUrlUtils.getSizedUrl(3, imgs) else imgs
            holder.imageView.showImage(sizedUrl)
        }

        holder.itemView.setOnClickListener(ItemClickListener(item))
        // The position is read when the press happens, not at bind time, so it follows later moves
        // of the row; returning true consumes the press so no click follows it.
        holder.itemView.setOnLongClickListener { longClickListener.invoke(holder.adapterPosition, item); true }
    }

    class ItemClickListener(private val item: BrowsingHistoryModel) : View.OnClickListener {
        override fun onClick(v: View) {
            CommonBrowserActivity.launchNewsUrl(v.context, item.openLink)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(com.kwad.sdk.R.id.title)
        val srcNameView: TextView = itemView.findViewById(R.id.src_name)
        val pvView: TextView = itemView.findViewById(R.id.pv)
        val postsView: TextView = itemView.findViewById(R.id.posts)
        val imageView: ImageView = itemView.findViewById(R.id.img)
    }

}
