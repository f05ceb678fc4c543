/*
 * Turns (tid, pid) requests into four repository fetches and splits each result into a state
 * stream and a data stream. Each load function writes a pair into its own query LiveData, and a
 * switchMap then calls the repository, dropping the previous fetch when a new pair arrives. Post
 * and reply results share the post state and results, while author and comment results share the
 * comment state and extraInfo. The fetches run only while results or extraInfo has an active
 * observer, because the state streams have no sources of their own and are filled only from those
 * observers.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.ui.detail.repository.AdmireResult
import com.dratetia.libraries.clcommunity.ui.detail.repository.AdoptResult
import com.dratetia.libraries.clcommunity.ui.detail.repository.PostDetailViewModel as PostDetailRepository

class PostDetailViewModel : ViewModel() {

    private val repository = PostDetailRepository()

    private val post = MediatorLiveData<ListState>()
    private val comment = MediatorLiveData<ListState>()

    private val resultSource = MediatorLiveData<AdmireResult>()
    val results: LiveData<AdmireResult>
        get() = resultSource

    val postDetail: LiveData<ListState>
        get() = post

    /**
     * The getter reads extraDetail, declared below, only when accessed, so that declaration is
     * already initialised before any caller reaches it.
     */
    val extraInfo: LiveData<AdoptResult>
        get() = extraDetail

    val commentList: LiveData<ListState>
        get() = comment

    private val extraDetail = MediatorLiveData<AdoptResult>()

    /**
     * Each assignment emits, even when the new pair equals the previous one.
     */
    private val postQuery = MutableLiveData<Pair<String, String>>()
    private val replyQuery = MutableLiveData<Pair<String, String>>()
    private val authorQuery = MutableLiveData<Pair<String, String>>()
    private val commentQuery = MutableLiveData<Pair<String, String>>()

    init {
        resultSource.addSource(Transformations.switchMap(postQuery) {
            repository.fetchPostData(it.first, it.second)
        }, Observer {
            // state and data are read separately, so one emission may update both streams, only
            // one of them, or neither when both are null.
            it?.state?.let {
                post.value = it
            }
            it?.data?.let {
                resultSource.value = it
            }
        })

        resultSource.addSource(Transformations.switchMap(replyQuery) {
            repository.fetchReplyRecord(it.first, it.second)
        }, Observer {
            it?.state?.let {
                post.value = it
            }
            it?.data?.let {
                resultSource.value = it
            }
        })

        extraDetail.addSource(Transformations.switchMap(authorQuery) {
            repository.fetchThreadState(it.first, it.second)
        }, Observer {
            it?.state?.let {
                comment.value = it
            }
            it?.data?.let {
                extraDetail.value = it
            }
        })

        extraDetail.addSource(Transformations.switchMap(commentQuery) {
            // The pair is passed as (pid, tid), the reverse of its stored order.
            repository.adoptAnswer(it.second, it.first)
        }, Observer {
            it?.state?.let {
                comment.value = it
            }
            it?.data?.let {
                extraDetail.value = it
            }
        })
    }

    /**
     * These write with setValue, so the load functions must run on the main thread.
     */
    fun loadReply(tid: String, pid: String) {
        replyQuery.value = tid to pid
    }

    fun loadAuthor(tid: String, pid: String) {
        authorQuery.value = tid to pid
    }

    fun loadComment(tid: String, pid: String) {
        commentQuery.value = tid to pid
    }

    fun loadPost(tid: String, pid: String) {
        postQuery.value = tid to pid
    }
}
