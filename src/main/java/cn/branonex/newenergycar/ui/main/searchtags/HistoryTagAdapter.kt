/*
 * Search-history tags that log a history-search event on tap. They then push the tag text as the
 * keyword into the fragment's SearchViewModel and, when hosted by a SearchActivity, into that
 * activity as well.
 */
package cn.branonex.newenergycar.ui.main.searchtags

import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ui.main.search.SearchActivity
import cn.branonex.newenergycar.utils.trackEvent
import com.dratetia.libraries.clcommunity.util.contextOf

class HistoryTagAdapter(fragment: Fragment) : SearchTagAdapter(fragment) {

    override fun onBindViewHolder2(holder: TagHolder, item: String) {
        super.onBindViewHolder2(holder, item)

        holder.itemView.setOnClickListener {
            viewModel.setKeyword(item)
            holder.contextOf().trackEvent("250_search_result", "历史搜索-$item")

            val activity = holder.contextOf()
            if (activity is SearchActivity) {
                activity.setKeyword(item)
            }
        }
    }
}
