/*
 * Describes one load step as loading, success or failed. The constructor is private, so every
 * instance comes from the companion factories.
 */
package com.dratetia.libraries.clinfo.list.state

/**
 * status and error are fixed, while message stays writable after creation.
 */
class LoadResult private constructor(val status: ResourceStatus, var message: String, val error: Throwable?) {
    enum class ResourceStatus {
        LOADING, SUCCESS, FAILED,
    }

    companion object {

        fun loading(): LoadResult {
            return loading("")
        }

        fun loading(msg: String): LoadResult {
            return LoadResult(ResourceStatus.LOADING, msg, null)
        }

        fun success(): LoadResult {
            return success("")
        }

        fun success(msg: String): LoadResult {
            return LoadResult(ResourceStatus.SUCCESS, msg, null)
        }

        /**
         * Only failed carries a throwable; loading and success always pass null, and their
         * no-argument forms use an empty message.
         */
        fun failed(message: String, e: Throwable?): LoadResult {
            return LoadResult(ResourceStatus.FAILED, message, e)
        }
    }
}
