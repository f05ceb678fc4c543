/*
 * Base binder for search tags: it inflates the tag layout, shows the string as text and gives
 * subclasses the SearchViewModel scoped to the given fragment. Every adapter built with the same
 * fragment shares that one view model.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.main.search.viewmodel.SearchViewModel
import com.dratetia.libraries.clui.adapter.ItemViewBinder
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder
import com.dratetia.libraries.clui.annotation.ResourceId

open class SearchTagAdapter(fragment: Fragment) : ItemViewBinder<String, SearchTagAdapter.TagHolder>() {

    protected val viewModel: SearchViewModel = ViewModelProviders.of(fragment).get(SearchViewModel::class.java)

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TagHolder {
        return TagHolder(inflater.inflate(R.layout.layout_search_tag, parent, false))
    }

    /**
     * Subclasses must call super so the text is set before they add click handling.
     */
    @CallSuper
    override fun onBindViewHolder2(holder: TagHolder, item: String) {
        holder.name.text = item
    }

    inner class TagHolder internal constructor(itemView: View?) : AnnotatedViewHolder(itemView) {
        @ResourceId(R.id.tv_text)
        lateinit var name: TextView
    }
}
