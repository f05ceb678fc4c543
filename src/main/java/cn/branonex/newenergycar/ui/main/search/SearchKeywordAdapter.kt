/*
 * Lists keyword strings, binding each String item with a HistoryTagAdapter created for the given
 * fragment.
 */
package cn.branonex.newenergycar.ui.main.search

import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ui.main.searchtags.HistoryTagAdapter
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class SearchKeywordAdapter(fragment: Fragment) : HeaderFooterAdapter<String>() {

    init {
        register(String::class.java, HistoryTagAdapter(fragment))
    }
}
