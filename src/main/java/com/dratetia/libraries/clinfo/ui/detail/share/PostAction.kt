/*
 * Immutable value holding a topic id, a post id and their LoadResult.
 */
package com.dratetia.libraries.clinfo.ui.detail.share

import com.dratetia.libraries.clinfo.list.state.LoadResult

data class PostAction(
    val tid: String, // 话题 id
    val pid: String, // 帖子 id
    val networkState: LoadResult
)
