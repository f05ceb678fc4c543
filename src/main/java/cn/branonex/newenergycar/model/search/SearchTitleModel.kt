package cn.branonex.newenergycar.model.search

/**
 * 搜索的title
 */
data class SearchTitleModel (
        /**
         * title数据的名称
         */
        val title: String = ""
)
