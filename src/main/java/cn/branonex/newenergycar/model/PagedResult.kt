package cn.branonex.newenergycar.model

/**
 * 分页数据
 */
class PagedResult<T> {

    /**
     * 请求标记
     */
    var pos: String? = null

    /**
     * 数据列表
     */
    var data: List<T>? = null

}
