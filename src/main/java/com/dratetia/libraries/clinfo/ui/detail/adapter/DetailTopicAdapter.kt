/*
 * List adapter with load-more turned off that picks a row provider by item class:
 * SecondCarItemModel items are drawn by SendCarRowProvider and SecondMoreModel items by
 * MoreLinkProvider.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter

import com.dratetia.libraries.clinfo.model.SecondCarItemModel
import com.dratetia.libraries.clinfo.model.SecondMoreModel
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.MoreLinkProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.SendCarRowProvider
import com.dratetia.support.cllistfragment.SimpleListAdapter

class DetailTopicAdapter : SimpleListAdapter() {

    init {
        loadMoreEnabled = false

        register(SecondCarItemModel::class.java, SendCarRowProvider())
        register(SecondMoreModel::class.java, MoreLinkProvider())
    }

}
