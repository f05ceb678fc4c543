/*
 * Builds a list adapter with a single row type: top-ten models, each drawn by the logo delegate
 * registered at construction.
 */
package cn.branonex.newenergycar.ui.lab.pager

import cn.branonex.newenergycar.model.lab.LabTopTenModel
import cn.branonex.newenergycar.ui.lab.adapter.LogoItemDelegate
import com.dratetia.support.cllistfragment.FragmentListAdapter

class TimelineAdapter : FragmentListAdapter() {

    init {
        register(LabTopTenModel::class.java, LogoItemDelegate())
    }

}
