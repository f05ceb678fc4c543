/*
 * Extends SpellingListFragment with one extra binder, so ModelStub items in the list are rendered
 * by a FragmentSpellingListAdapter built around the supplied fragment.
 */
package cn.branonex.newenergycar.ui.cartype.main.filter

import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.model.ModelStub
import cn.branonex.newenergycar.ui.common.binder.FragmentSpellingListAdapter

class FragmentSpellingListFragment(clickListener: (String) -> Unit, fragment: Fragment) : SpellingListFragment(clickListener) {
    init {
        register(ModelStub::class.java, FragmentSpellingListAdapter(fragment, arrayOf("", "")))
    }
}
