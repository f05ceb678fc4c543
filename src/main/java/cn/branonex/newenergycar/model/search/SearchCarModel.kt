package cn.branonex.newenergycar.model.search

/**
 * 搜索车型的结果
 */
data class SearchCarModel (
        /**
         * 车型List
         */
        val list: List<SearchCarItemModel>,

        val pos: String,

        /**
         * 标题
         */
        val title: String
)
