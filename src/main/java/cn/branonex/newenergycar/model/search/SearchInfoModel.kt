/*
 * Groups info feed items with a pos string and a title as one immutable search section.
 */
package cn.branonex.newenergycar.model.search

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem

/**
 * All three fields are required, since none has a default value.
 */
data class SearchInfoModel (
        /**
         * 资讯List
         */
        val list: List<InfoFeedItem>,

        val pos: String,

        /**
         * 标题
         */
        val title: String
)
