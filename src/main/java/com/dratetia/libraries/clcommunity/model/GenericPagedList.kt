/*
 * Holds one page of items of any type T, with pos and videoPos cursors and a separate VideoTopic
 * list.
 */
package com.dratetia.libraries.clcommunity.model

import com.dratetia.libries.clvideolist.model.VideoTopic

/**
 * 分页，通用
 *
 */
class GenericPagedList<T> {
    var from: String? = null
    var list: List<T>? = null
    var pos: String? = null
    var type: String? = null
    var videoPos: String? = null
    var allVideo: List<VideoTopic>? = null
}
