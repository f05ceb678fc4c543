package cn.branonex.newenergycar.ui.main

import androidx.fragment.app.Fragment

/**
 * The pages of the search screen as a stack: the history page at the bottom, result pages above
 * it, each with the tag (hint or keyword) shown in the search box while it is on top.
 */
class SearchDialogFragmentStackHelper private constructor() {

    private val fragments = ArrayList<Fragment>()
    private val tags = ArrayList<String?>()

    fun push(fragment: Fragment, tag: String?) {
        fragments.add(fragment)
        tags.add(tag)
    }

    /**
     * Removes the top page and returns the one now on top (null when the stack is empty).
     */
    fun popFragment(): Fragment? {
        if (fragments.isNotEmpty()) {
            fragments.removeAt(fragments.size - 1)
            tags.removeAt(tags.size - 1)
        }
        return getCurrentFragment()
    }

    fun getCurrentFragment(): Fragment? = fragments.lastOrNull()

    fun getCurrentTag(): String? = tags.lastOrNull()

    fun size(): Int = fragments.size

    fun clear() {
        fragments.clear()
        tags.clear()
    }

    companion object {
        private val instance = SearchDialogFragmentStackHelper()

        @JvmStatic
        fun getInstance(): SearchDialogFragmentStackHelper = instance
    }
}
