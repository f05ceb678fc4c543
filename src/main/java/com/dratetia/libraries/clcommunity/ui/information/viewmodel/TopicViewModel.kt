/*
 * Turns topic blocks from InformationRepository into list items for the UI. loadTag clears the
 * accumulated items and position, then starts a tag fetch. tagObserver takes that first page,
 * records its paging position and publish info, and emits the accumulated items through topicList.
 * loadFeature then requests the next page from the stored position, and featureObserver emits just
 * that page through featureTopicList while advancing the position. The refresh flag set in loadTag
 * decides whether topics are passed on raw or converted by buildItems. loadTag must run first,
 * because featureObserver ignores everything while the position is null.
 */
package com.dratetia.libraries.clcommunity.ui.information.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumInfo
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.topicinfo.TopicBlock
import com.dratetia.libraries.clcommunity.ui.information.c.FeatureConverter
import com.dratetia.libraries.clcommunity.ui.information.repository.InformationRepository
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.Pubish

class TopicViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = InformationRepository()

    /**
     * Replaced in init by a mapping of the repository's tag result down to its tagInfo.
     */
    private var tagInfo: LiveData<FeatureForumInfo?> = MutableLiveData()
    private var isRefresh = true

    private val items = ArrayList<Any>()
    private val topicList = MediatorLiveData<List<Any>>()
    val pubish = MutableLiveData<Pubish>()
    private val featureTopicList = MediatorLiveData<List<Any>>()

    init {
        tagInfo = Transformations.map(repository.tagResult, TagInfoMapper())
    }

    fun getFeatureInfo() = tagInfo

    fun getTagState(): LiveData<LoadState> = repository.tagState

    fun getFeatureState(): LiveData<LoadState> = repository.featureState

    fun getTopicList(): LiveData<List<Any>> = topicList

    fun getNextData(): LiveData<List<Any>> = featureTopicList

    fun loadTag(mTagId: String, refresh: Boolean) {
        // MediatorLiveData ignores a repeated addSource with the same source and observer, so
        // calling loadTag again does not register tagObserver twice.
        topicList.addSource(repository.tagResult, tagObserver)

        items.clear()
        // Clearing pos lets tagObserver accept the coming tag result as a fresh first page.
        pos = null
        isRefresh = refresh
        repository.loadTag(mTagId)
    }


    fun loadFeature(mFeatureId: String) {
        topicList.removeSource(repository.getPageResult())
        // Later pages go to featureTopicList instead of topicList, so each emission holds only the
        // new page and not the accumulated items.
        featureTopicList.addSource(repository.getFeatureResult(), featureObserver)
        repository.loadFeature(mFeatureId, pos)
    }


    private var pos: String? = null

    // Only the first page (no position yet) with topics is taken from the tag result
    private val tagObserver = Observer<TopicBlock> { data: TopicBlock? ->
        val result: TopicBlock? = if (pos == null) data?.let {
            if (it.topic.isNullOrEmpty()) null else it
        } else null
        // Copies the block's paging position. Once it is non-null, further tag results are ignored
        // until loadTag clears it again.
        result?.run {
            this@TopicViewModel.pos = this.pos
            pubish.value = this.tagInfo.pubish
            if (isRefresh) {
                items.addAll(this.topic)
            } else {
                val data1 = this.topic.buildItems()
                items.addAll(data1)
            }
            // The same items instance is posted every time, so observers receive the live
            // accumulated list.
            topicList.value = items
        }
    }

    /**
     * Until a tag page has set a position, results are dropped. An empty or missing topic list
     * emits null and keeps the previous position.
     */
    private val featureObserver = Observer<TopicBlock> { data: TopicBlock? ->
        if (pos == null) return@Observer

        val result = data?.let {
            if (it.topic.isNullOrEmpty()) null else it
        }

        val feature = result?.run {
            this@TopicViewModel.pos = this.pos
            if (isRefresh) {
                this.topic
            } else {
                this.topic.buildItems()
            }
        }
        this.featureTopicList.value = feature
    }


    private val itemBuilder = FeatureConverter()

    // Picks the item layout by the topic's media: video, several images, one image or text only
    private fun List<MainTopicModel>.buildItems(): List<Any> {
        return this.map {
            when {
                // Example: a topic with no video and one image goes to toVideoFeature, and one
                // with two or more images goes to toImageFeature.
                !it.video.isNullOrEmpty() -> itemBuilder.toVideoFeature(it)
                !it.imgs.isNullOrEmpty() -> {
                    val size = it.imgs?.size ?: 0
                    if (size >= 2) {
                        itemBuilder.toImageFeature(it)
                    } else {
                        itemBuilder.toVideoFeature(it)
                    }
                }
                else -> itemBuilder.toTextFeature(it)
            }
        }
    }

    /**
     * Used with Transformations.map, so a null block or a null tagInfo gives null in the mapped
     * LiveData.
     */
    private class TagInfoMapper : Function<TopicBlock?, FeatureForumInfo?> {
        override fun apply(input: TopicBlock?): FeatureForumInfo? {
            return input?.tagInfo
        }
    }

}
