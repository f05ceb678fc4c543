/*
 * Lists keyword strings, binding each String item with a HotTagAdapter created for the given
 * fragment.
 */
package cn.branonex.newenergycar.ui.main.search

import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.ui.main.searchtags.HotTagAdapter
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter

class SearchSuggestAdapter(fragment: Fragment) : HeaderFooterAdapter<String>() {

    init {
        register(String::class.java, HotTagAdapter(fragment))
    }
}
