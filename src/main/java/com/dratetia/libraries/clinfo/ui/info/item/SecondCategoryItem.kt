/*
 * Shows a row of clickable category image tiles for one SecondCategoryData. Each bind clears the
 * container and builds one SimpleDraweeView per category, sized from dp values computed once per
 * binder. Each tile opens InfoActivity with that category's name and id. A row with no categories
 * is hidden.
 */
package com.dratetia.libraries.clinfo.ui.info.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData
import com.dratetia.libraries.clinfo.ui.info.InfoActivity
import com.dratetia.libraries.clui.R as ClUiR
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView

class SecondCategoryItem : ItemViewBinder<SecondCategoryData, SecondCategoryItem.CategoryHolder>() {

    /**
     * Tile size is converted from dp once per binder instance and reused for every tile it builds.
     */
    private val itemWidth: Int = DensityUtils.dp2px(115f)
    private val itemHeight: Int = DensityUtils.dp2px(60f)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CategoryHolder {
        return CategoryHolder(inflater.inflate(R.layout.clinfo_row_second_category, parent, false))
    }

    override fun onBindViewHolder2(holder: CategoryHolder, item: SecondCategoryData) {
        // Recycled holders still contain tiles from an earlier row, so clearing first avoids
        // stacking duplicates, including when the new row is empty.
        holder.container.removeAllViews()
        if (item.categories.isEmpty()) {
            // GONE, not INVISIBLE, so an empty row takes up no space in the list.
            holder.itemView.visibility = View.GONE
            return
        }

        holder.itemView.visibility = View.VISIBLE
        val context = holder.itemView.context
        for (category in item.categories) {
            val categoryImage = SimpleDraweeView(context)
            val lp = LinearLayout.LayoutParams(itemWidth, itemHeight)
            lp.rightMargin = DensityUtils.dp2px(10f)
            categoryImage.layoutParams = lp

            // Each tile needs its own hierarchy; images fade in over 300 ms and show a placeholder
            // colour until loaded.
            categoryImage.hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                setFadeDuration(300)
                setPlaceholderImage(ClUiR.color.cl_placeholder_text_color)
            }.build()

            // A logo that already starts with "http" (so also "https") is loaded as given; any
            // other value is appended to the fixed host prefix as a path.
            if (category.logo?.startsWith("http") == true) {
                categoryImage.setImageURI(category.logo)
            } else {
                categoryImage.setImageURI("http://picture.example/" + category.logo)
            }

            // The lambda captures this tile's category, so each tile opens its own entry.
            categoryImage.setOnClickListener { InfoActivity.start(context, category.name, category.id) }

            // Appending at childCount keeps the tiles in the same order as the category list.
            holder.container.addView(categoryImage, holder.container.childCount)
        }
    }

    class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.clinfo_second_category_container)
    }
}
