package cn.branonex.newenergycar.model.search

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel

/**
 * 搜索新能源结果的帖子列表
 */
data class SearchTopicModel (
        /**
         * 帖子List
         */
        val list: List<MainTopicModel>,

        val pos: String,

        /**
         * 标题
         */
        val title: String
)
