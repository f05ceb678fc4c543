/*
 * Adds a MixedAdAdapter for FilterOption items, built with the given fragment, to the topic
 * mapping that BaseForumAdapter sets up.
 */
package cn.branonex.newenergycar.ui.forum.topic

import androidx.fragment.app.Fragment

import com.dratetia.libraries.clcommunity.ui.ad.MixedAdAdapter
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption

class ForumVideoAdapter(private val fragment: Fragment) : BaseForumAdapter() {

    init {
        register(FilterOption::class.java, MixedAdAdapter(fragment))
    }

}
