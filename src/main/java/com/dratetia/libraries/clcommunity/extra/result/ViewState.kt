/*
 * Page-level status paired with an editable message and a private throwable. The factories pick
 * the status, and plain loading() and success() delegate to their message variants with an empty
 * string.
 */
package com.dratetia.libraries.clcommunity.extra.result

/**
 * 用于页面控制的状态.
 *
 * @property status      当前状态
 * @property message     进度弹窗的提示文案(可编辑)
 * @property error       错误原因
 */
class ViewState private constructor(
        val status: Status,
        var message: String,
        private val error: Throwable?
) {

    companion object factory {

        fun loading(): ViewState {
            return loadingWithMessage("")
        }

        fun loadingWithMessage(msg: String): ViewState {
            return ViewState(Status.LOADING, msg, null)
        }

        /**
         * 失败状态，附带错误原因
         */
        fun failure(message: String, e: Throwable?): ViewState {
            return ViewState(Status.FAILED, message, e)
        }

        fun success(): ViewState {
            return successWithMessage("")
        }

        fun successWithMessage(msg: String): ViewState {
            return ViewState(Status.SUCCESS, msg, null)
        }

        /** The same as failure; a null message reads as "". */
        fun error(message: String?, e: Throwable?): ViewState {
            // Unlike failure, accepts a null message and stores it as "", because the message
            // field is a non-null String.
            return ViewState(Status.FAILED, message ?: "", e)
        }

        /**
         * Overload of success(); passing a string selects this form, which is identical to
         * successWithMessage.
         */
        fun success(msg: String): ViewState = successWithMessage(msg)

    }

    /**
     * 页面状态枚举类
     */
    enum class Status {
        LOADING, // 加载中
        SUCCESS, // 加载成功
        FAILED, // 加载失败
        IGNORE, // 无需处理状态
    }
}
