package com.branonex.libries.topic.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.viewmodel2.TagSearchViewModel

/**
 * 话题标签搜索：按关键字向服务器查标签（topic/getSearch），结果与加载状态以 LiveData 给出；
 * 新的搜索会取消还没回来的上一次。
 */
internal class TagSearchRepository {
    private val source = TagSearchViewModel()

    fun getState(): LiveData<LoadState> = source.state

    fun getTags(): LiveData<List<TagModel>> = Transformations.map(source.tags) { it }

    fun search(key: String) {
        source.search(key)
    }
}
