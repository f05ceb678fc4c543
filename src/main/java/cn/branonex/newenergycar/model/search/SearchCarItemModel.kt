package cn.branonex.newenergycar.model.search

/**
 * 搜索的车型数据
 */
data class SearchCarItemModel (
        /**
         * 车型ID
         */
        var ModelId: String = "",

        /**
         * 每种续航电耗
         */
        var ElectricMustMileageConstant: String = "",

        /**
         * 车型名称
         */
        var ModelName: String = "",

        /**
         * 白色封面图片
         */
        var WhiteCoverImage: String = "",

        /**
         * 最小价格
         */
        var MinNowMsrp: String = "",

        /**
         * 最大价格
         */
        var MaxNowMsrp: String = ""
)
