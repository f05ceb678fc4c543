/*
 * Turns each AnalysisItem into an article card. onCreateViewHolder2 inflates item_lab_article, and
 * ArticleViewHolder caches the image, title and subtitle views. onBindViewHolder2 sizes the image
 * the same way CarAdapter does and fills the texts. It hides the subtitle when it is empty. A tap
 * opens the item's link and then records a tracking event.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.AnalysisItem
import cn.branonex.newenergycar.utils.ImageSizeHelper
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.showImage
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class LabArticleAdapter : ItemViewBinder<AnalysisItem, LabArticleAdapter.ArticleViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ArticleViewHolder {
        val view = parent.inflate2(R.layout.item_lab_article)
        return ArticleViewHolder(view)
    }

    override fun onBindViewHolder2(holder: ArticleViewHolder, model: AnalysisItem) {
        // Same sizing as the car cards: screen width less 15dp per side. For example, 1080 - 2 *
        // 45 = 990 when dipToPxInt(15) is 45.
        ImageSizeHelper.applySize(screenWidth - dipToPxInt(15) * 2) { w, h ->
            holder.logo.layoutParams.also {
                it.width = w
                it.height = h
            }
        }

        holder.logo.showImage(model.img)
        holder.title.text = model.title
        // Visibility is set on every bind in both directions, so a recycled holder that hid an
        // empty subtitle shows it again for an item that has one.
        holder.info.visibility = if (model.sub_title.isEmpty()) View.GONE else View.VISIBLE
        holder.info.text = model.sub_title
        holder.itemView.setOnClickListener {
            holder.getViewHolderContext().openBrowser(model.link)
            // The event label joins a fixed prefix with the item title, so items with the same
            // title report under the same label. The event is sent after openBrowser has been
            // called.
            holder.getViewHolderContext().trackEvent("310_electric_lab", "评测车型_${model.title}")
        }
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById(R.id.ivLogo)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val info: TextView = itemView.findViewById(R.id.tvInfo)
    }
}
