/*
 * Converts the Resource from a delete request into the DeleteVideoResult the screen observes.
 */
package com.dratetia.libries.clvideolist.vm

import androidx.arch.core.util.Function

import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.Resource
import com.dratetia.libries.clvideolist.model.DeleteVideoResult

internal object DeleteResultMapper : Function<Resource<DeleteVideoResult>, DeleteVideoResult?> {
    override fun apply(c: Resource<DeleteVideoResult>): DeleteVideoResult? {
        // Any state other than SUCCESS, LOADING included, becomes a result with an empty id, false
        // and the resource's message.
        return if (c.state == LoadState.SUCCESS) c.data else DeleteVideoResult("", false, c.message)
    }
}
