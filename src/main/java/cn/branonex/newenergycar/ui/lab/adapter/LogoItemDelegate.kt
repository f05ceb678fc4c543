/*
 * Binds a LabTopTenModel into a row with a logo image the width of the screen and a title below
 * it, and a tap on the row opens the model's link in a browser. Before the image loads,
 * ImageSizeHelper sizes the logo from the screen width and reports a width and height back through
 * a callback.
 */
package cn.branonex.newenergycar.ui.lab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.utils.ImageSizeHelper
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.getViewHolderContext
import cn.branonex.newenergycar.utils.openBrowser
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.transform.ImageConfig

class LogoItemDelegate : ItemViewBinder<LabTopTenModel, LogoItemDelegate.LogoViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): LogoViewHolder {
        return LogoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_logo, parent, false))
    }

    override fun onBindViewHolder2(holder: LogoViewHolder, model: LabTopTenModel) {
        // Leaves a 15dp margin on each side. At 1080px and density 3 this is 1080 - 90 = 990px.
        val logoWidth = screenWidth - dipToPxInt(15) * 2

        // The callback writes into the logo view's existing layout params object instead of
        // assigning a new one.
        ImageSizeHelper.applySize(logoWidth) { width, height ->
            val info = holder.logoView.layoutParams
            info.width = width
            info.height = height
        }

        // The ic_holder drawable shows until the image at model.img is loaded.
        holder.logoView.showImageWithBuilder(model.img, ImageConfig.Builder().placeholder(R.drawable.ic_holder))
        holder.titleView.text = model.title

        // The listener is replaced on each bind, so a recycled row opens the link of its current
        // model.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                holder.getViewHolderContext().openBrowser(model.link)
            }
        })

    }

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.ivLogo)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
