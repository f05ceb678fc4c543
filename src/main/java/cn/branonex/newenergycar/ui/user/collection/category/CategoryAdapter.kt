/*
 * Binds a SecondCategoryData row into a horizontal strip of clickable category images, with one
 * ImageView built in code per entry at bind time. Each image loads through ImageLoader with a
 * placeholder, and a click opens that category through CategoryClickListener.
 */
package cn.branonex.newenergycar.ui.user.collection.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clchelunhelper.common.PlaceholderDrawables
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class CategoryAdapter : ItemViewBinder<SecondCategoryData, CategoryAdapter.CategoryHolder>() {

    private val iconWidth = DensityUtils.dp2px(115f)
    private val iconHeight = DensityUtils.dp2px(60f)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CategoryHolder {
        return CategoryHolder(inflater.inflate(R.layout.rcl_category, parent, false))
    }

    override fun onBindViewHolder2(holder: CategoryHolder, item: SecondCategoryData) {
        // Holders are recycled, so the icons from the previously bound row are cleared first.
        // Without this step, icons would pile up on each rebind.
        holder.container.removeAllViews()

        // A row with no categories is hidden rather than left as a blank strip. Visibility is
        // reset below because a recycled holder may have been hidden by an earlier bind.
        if (item.categories.isEmpty()) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE

        for (category in item.categories) {
            val context = holder.itemView.context
            val icon = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(iconWidth, iconHeight)
            layoutParams.rightMargin = DensityUtils.dp2px(10f)
            icon.layoutParams = layoutParams
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            val clickListener = CategoryClickListener(holder, category)
            icon.setOnClickListener(clickListener)
            holder.container.addView(icon, holder.container.childCount)

            val context2 = icon.context
            val builder = ImageRequest2.ImageRequestBuilder()
            builder.into(icon)
            builder.placeholder(PlaceholderDrawables.placeholder)

            val logo = category.logo
            // A logo starting with http is used as a full URL. Anything else is treated as a
            // relative path and prefixed with the fixed image host, so a/b.png becomes the host
            // followed by /a/b.png.
            val url = if (logo != null && logo.startsWith("http")) category.logo else "http://picture.example/${category.logo}"
            builder.url(url)

            ImageLoader.load(context2, builder.build())
        }
    }

    class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container: LinearLayout = itemView.findViewById<LinearLayout>(R.id.rcl_category_layout)!!

    }

}
