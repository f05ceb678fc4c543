/*
 * Shows a row of small brand logos by loading each LogoItem's url into an ImageView with Glide.
 * onCreateViewHolder2 inflates item_brand_logo_small and caches the logo view in LogoViewHolder,
 * and onBindViewHolder2 fills it for each item.
 */
package cn.branonex.newenergycar.ui.baojia.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.inflate2
import com.bumptech.glide.Glide
import com.dratetia.libraries.clui.adapter.ItemViewBinder

class BrandLogoAdapter : ItemViewBinder<BrandLogoAdapter.LogoItem, BrandLogoAdapter.LogoViewHolder>() {

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): LogoViewHolder {
        val itemView = parent.inflate2(R.layout.item_brand_logo_small)
        return LogoViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: LogoViewHolder, it: LogoItem) {
        // Glide is keyed to the ImageView's own context, and the load targets the recycled
        // ImageView, so the new url takes the place of whatever logo the holder showed before.
        Glide.with(holder.ivLogo.context).load(it.url).into(holder.ivLogo)
    }

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivLogo: ImageView = itemView.findViewById(R.id.brand_logo_small)
    }

    class LogoItem(val url: String)

}
