package cn.branonex.newenergycar.state

/**
 * ### 结果集封装类
 *
 */
class ResultWrapper<T,NetworkState>(
        val data: T?,
        val state: NetworkState
)
