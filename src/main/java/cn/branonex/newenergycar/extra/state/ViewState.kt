/*
 * Describes a UI state of loading, success or failure with a message. The constructor is private,
 * so instances come only from the companion factories.
 */
package cn.branonex.newenergycar.extra.state

class ViewState private constructor(val state: State,
                                    var message: String,
                                    private val error: Throwable?) {

    enum class State {

        LOADING,

        SUCCESS,

        FAILED

    }

    companion object {

        /**
         * The no-argument loading and success variants use an empty message.
         */
        fun loading(): ViewState {
            return loading("")
        }

        fun success(): ViewState {
            return success("")
        }

        fun loading(msg: String): ViewState {
            return ViewState(State.LOADING, msg, null)
        }

        fun success(msg: String): ViewState {
            return ViewState(State.SUCCESS, msg, null)
        }

        fun failed(message: String, throwable: Throwable?): ViewState {
            return ViewState(State.FAILED, message, throwable)
        }

    }

}
