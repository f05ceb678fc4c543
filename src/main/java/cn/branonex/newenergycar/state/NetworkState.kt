/*
 * Sealed set of request states: only Failed carries data, an optional message.
 */
package cn.branonex.newenergycar.state

/**
 * ### 网络请求状态
 */
sealed class NetworkState {

    object Running : NetworkState() // 进行中

    class Failed(val message: String? = null) : NetworkState() // 已失败

    object Loaded : NetworkState() // 已成功

    object Finished : NetworkState() // 已完成

    /**
     * Idle is the state that Resource.ofData assigns to wrapped data.
     */
    object Idle : NetworkState()

}
