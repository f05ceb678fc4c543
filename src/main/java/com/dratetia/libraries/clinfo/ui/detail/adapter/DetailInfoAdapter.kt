/*
 * List adapter with load-more turned off that renders each EmptyInfoTopic item through a
 * TopicProvider, which is registered by the item's class.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter

import com.dratetia.libraries.clinfo.model.info.EmptyInfoTopic
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.TopicProvider
import com.dratetia.support.cllistfragment.SimpleListAdapter

class DetailInfoAdapter : SimpleListAdapter() {

    init {
        loadMoreEnabled = false

        register(EmptyInfoTopic::class.java, TopicProvider())
    }

}
