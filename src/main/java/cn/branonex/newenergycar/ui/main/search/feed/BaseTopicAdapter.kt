/*
 * Base class for the search-feed topic binders. It stores an optional label that subclasses pass
 * to bindTopicContent as the keyword to highlight. accept returns false for every context.
 */
package cn.branonex.newenergycar.ui.main.search.feed

import android.content.Context
import com.dratetia.libraries.clcommunity.filter.ContextFilter
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder

abstract class BaseTopicAdapter<T : MainTopicModel, F : TopicViewHolder> : ItemViewBinder<T, F>(),
    ContextFilter {
    private var label: String? = null

    fun setLabel(label: String?) {
        this.label = label
    }

    fun getLabel(): String? {
        return label
    }

    override fun accept(context: Context?): Boolean {
        return false
    }
}
