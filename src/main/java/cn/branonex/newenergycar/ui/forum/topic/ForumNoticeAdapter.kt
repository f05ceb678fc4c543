/*
 * Lists StudioModel items, drawing each one with an AlbumListAdapter that is registered at
 * construction.
 */
package cn.branonex.newenergycar.ui.forum.topic

import cn.branonex.newenergycar.model.forum.StudioModel
import cn.branonex.newenergycar.ui.forum.topic3.AlbumListAdapter

import com.dratetia.support.cllistfragment.FragmentListAdapter

class ForumNoticeAdapter : FragmentListAdapter() {

    init {
        register(StudioModel::class.java, AlbumListAdapter())
    }

}
