/*
 * Binds a LabTimeLine entry as a timeline row with its title, its time text, a banner image sized
 * from the screen width, and a tap that opens the entry's link in a browser. Size, visibility and
 * listener are all set again on each bind, so a recycled holder keeps nothing from its previous
 * item.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.LabTimeLine
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.inflate2
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.showImage
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class BannerItemDelegate : ItemViewBinder<LabTimeLine, BannerItemDelegate.BannerViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(parent.inflate2(R.layout.item_banner))
    }

    override fun onBindViewHolder2(holder: BannerViewHolder, model: LabTimeLine) {
        holder.contentView.text = model.title
        holder.timeView.text = model.time

        val bannerInfo = holder.bannerView.layoutParams
        // Removes 46dp and 15dp of horizontal space from the screen width. For a 1080px screen at
        // density 3 this gives 1080 - 138 - 45 = 897px wide, and then 9 * 897 / 16 = 504.56,
        // truncated to 504px high.
        val bannerWidth = screenWidth - dipToPxInt(46) - dipToPxInt(15)
        bannerInfo.width = bannerWidth
        // keep the banner at a 16:9 ratio
        bannerInfo.height = (9.0F * bannerWidth / 16).toInt()
        // Assigning layoutParams again makes the view take the new size.
        holder.bannerView.layoutParams = bannerInfo

        holder.bannerView.showImage(model.img)

        // The first entry hides the top view with GONE, which frees its space, and shows the
        // background. Later entries show the top view and set the background INVISIBLE, which
        // keeps its space.
        if (model.isFirst) {
            holder.bgView.visibility = View.VISIBLE
            holder.topView.visibility = View.GONE
        } else {
            holder.bgView.visibility = View.INVISIBLE
            holder.topView.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.getViewHolderContext().openBrowser(model.link)
            }
        })
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerView = itemView.findViewById<ImageView>(R.id.item_banner_iv)
        val contentView = itemView.findViewById<TextView>(R.id.tvContent)
        val timeView = itemView.findViewById<TextView>(R.id.item_banner_time_tv)
        val bgView = itemView.findViewById<View>(R.id.item_banner_time_bg)
        val topView = itemView.findViewById<View>(R.id.item_banner_time_top)
    }
}
