/*
 * Hot-search tags with the same tap handling as the history tags. After a hot-search tracking
 * event, the tag text becomes the keyword in the shared SearchViewModel and in a hosting
 * SearchActivity.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ui.main.search.SearchActivity
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clcommunity.util.contextOf

class HotTagAdapter(frament: Fragment) : SearchTagAdapter(frament) {

    override fun onBindViewHolder2(holder: TagHolder, item: String) {
        super.onBindViewHolder2(holder, item)

        holder.itemView.setOnClickListener {
            viewModel.setKeyword(item)
            holder.contextOf().trackEvent("250_search_result", "热门搜索-$item")
            val activity = holder.contextOf()
            if (activity is SearchActivity) {
                activity.setKeyword(item)
            }
        }
    }
}
