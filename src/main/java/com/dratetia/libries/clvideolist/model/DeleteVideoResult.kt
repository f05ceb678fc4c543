package com.dratetia.libries.clvideolist.model

/**
 * @description Delete Video Result
 */
data class DeleteVideoResult(val tid: String, val isDeleted: Boolean, val message: String? = null)
