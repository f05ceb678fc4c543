/*
 * Builds an album screen's data from a TopicRepository. The first non-empty page of a tag fills
 * observeAlbumItems, and later feature pages replace observeTopics, using each page's pos as a
 * cursor. loadTag or switchTag must run before loadFeatureTopics, because feature pages are
 * dropped until a first page has set currentTagId. Header, banner, feature and tag-info streams
 * pass straight through from the repository.
 */
package com.dratetia.libraries.clcommunity.ui.information.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import cn.branonex.library.topic.data.repository.TopicRepository

import com.dratetia.libraries.clcommunity.model.topic.TopicPageModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.branonex.libries.topic.state.RequestState
import com.branonex.libries.topic.model.TagModel

class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    private val topicRepository = TopicRepository()

    private val albumItems = MediatorLiveData<List<Any>>()
    val observeAlbumItems: LiveData<List<Any>>
        get() = albumItems

    val observeHeader: LiveData<RequestState>
        get() = topicRepository.headerState()


    val observeBanner: LiveData<RequestState>
        get() = topicRepository.bannerState()

    val observeFeature: LiveData<RequestState>
        get() = topicRepository.featureState()

    val observeTopics: LiveData<List<MainTopicModel>>
        get() = topicList
    private val topicList = MediatorLiveData<List<MainTopicModel>>()


    val observeTagInfo: LiveData<TagModel>
        get() = tagInfo
    private val tagInfo = Transformations.map(topicRepository.tagPage()) {
        return@map it?.tagInfo
    }


    /**
     * Holds the pos of the last accepted page. Null means no first page has arrived since the last
     * loadTag or switchTag.
     */
    private var currentTagId: String? = null
    private val albumList = mutableListOf<Any>()

    /**
     * Accepts only the first non-empty page after a reset. For example, after loadTag a page with
     * pos "p1" and three topics sets currentTagId to "p1" and publishes those three. Later
     * emissions are ignored because currentTagId is no longer null.
     */
    private val firstPageObserver = Observer<TopicPageModel> {
        if (it != null && (currentTagId == null && it.topic?.isNotEmpty() == true)) {
            val data = it
            currentTagId = data.pos
            albumList.addAll(data.topic)
            albumItems.setValue(albumList)
        }
    }
    /**
     * Does nothing until a first page has set the cursor. After that, each emission replaces
     * topicList with its topics and moves the cursor to its pos, or publishes null for an empty
     * page and leaves the cursor unchanged.
     */
    private val refreshObserver = Observer<TopicPageModel> {
        if (currentTagId != null) {
            topicList.setValue(if (it != null && (it.topic?.isNotEmpty() == true)) {
                val data = it
                currentTagId = data.pos
                data.topic
            } else {
                null
            })
        }
    }


    fun loadTag(mTagId: String) {
        albumItems.addSource(topicRepository.tagPage(), firstPageObserver)
        albumList.clear()
        currentTagId = null
        topicRepository.loadTag(mTagId)
    }

    /**
     * Detaches the initial tag stream and the feature stream before attaching the switch stream.
     * Only pages for the new tag then reach the album, and topicList stops updating until
     * loadFeatureTopics runs again.
     */
    fun switchTag(mTagId: String) {
        albumItems.removeSource(topicRepository.tagPage())
        topicList.removeSource(topicRepository.featurePage())

        albumItems.addSource(topicRepository.switchTagPage(), firstPageObserver)

        albumList.clear()
        currentTagId = null
        topicRepository.switchTag(mTagId)
    }

    /**
     * Sends currentTagId as the cursor. If no first page has arrived by the time the result comes
     * back, refreshObserver drops it.
     */
    fun loadFeatureTopics(mFeatureId: String) {
        albumItems.removeSource(topicRepository.switchTagPage())
        topicList.addSource(topicRepository.featurePage(), refreshObserver)
        topicRepository.loadFeatureTopics(mFeatureId, currentTagId)
    }
}
