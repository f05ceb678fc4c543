/*
 * Builds a list adapter with one row type: car release models, drawn by the car delegate
 * registered at construction.
 */
package cn.branonex.newenergycar.ui.lab.pager

import cn.branonex.newenergycar.model.lab.LabMainCarReleaseModel
import cn.branonex.newenergycar.ui.lab.adapter.CarAdapter
import com.dratetia.support.cllistfragment.FragmentListAdapter

class CommentAdapter : FragmentListAdapter() {

    init {
        register(LabMainCarReleaseModel::class.java, CarAdapter())
    }

}
