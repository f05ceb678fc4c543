/*
 * Value holding a topic id and a LoadResult, both of which can be reassigned after construction.
 */
package com.dratetia.libraries.clinfo.ui.detail.share

import com.dratetia.libraries.clinfo.list.state.LoadResult

data class TopicAction(
    var tid: String,
    var networkState: LoadResult
)
