/*
 * Pairs a mutable load state with optional data, and the private constructor allows creation only
 * through the two factories.
 */
package cn.branonex.newenergycar.state

/**
 * ### 封装数据获取资源包装类
 *
 */
class Resource<T> private constructor(var state: NetworkState, // 资源加载状态
                                      var data: T?                    // 底层数据资源
) {

    companion object FACTORY {

        /**
         * Wraps data, possibly null, with the state set to Idle.
         */
        fun <T> ofData(data: T?): Resource<T> = Resource(NetworkState.Idle, data)

        /**
         * Wraps a state with data null, e.g. ofState(Running).
         */
        fun <T> ofState(state: NetworkState): Resource<T> = Resource(state, null)

    }

}
