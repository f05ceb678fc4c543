package com.branonex.libries.topic.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.listener.Resource
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.viewmodel2.TagListViewModel

/**
 * 话题标签分组（topic/getTags：最近使用、热门……），以及清空一组（Topic/clearHistoryTag）。
 */
internal class TagListRepository {
    private val source = TagListViewModel()

    fun getState(): LiveData<LoadState> = source.state

    fun getTagGroups(): LiveData<List<TagList>> = Transformations.map(source.tagGroups) { it }

    fun loadTags() {
        source.loadTags()
    }

    /**
     * 清空这一组标签的历史；成功时带回这一组
     */
    fun delTagList(list: TagList): LiveData<Resource<TagList>> = source.loadTagDetail(list)
}
