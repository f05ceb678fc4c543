/*
 * Opens InfoActivity for one category with its name and id, using the context of the row that
 * holds the clicked icon.
 */
package cn.branonex.newenergycar.ui.user.collection.category

import android.view.View
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel
import com.dratetia.libraries.clinfo.ui.info.InfoActivity

class CategoryClickListener(private val holder: CategoryAdapter.CategoryHolder, private val category: SecondCategoryModel) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = holder.itemView.context
        InfoActivity.start(context, category.name, category.id)
    }

}
