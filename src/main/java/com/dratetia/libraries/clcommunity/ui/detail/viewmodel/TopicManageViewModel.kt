/*
 * Turns topic and post moderation requests from the screen into repository calls, and sends their
 * progress back as LiveData. Most action methods pass their arguments to one repository method,
 * often with a different name, and return nothing. Nine repository action streams are merged into
 * actionResult. Each is tagged with a fixed code, eight of them also get fixed loading and success
 * texts, and the result is exposed as pendingResult. Vote requests use argsTrigger instead:
 * setVoteArgs supplies the arguments, and forumResult, once observed, makes the request and hands
 * successful data to CommunityEvents.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clcommunity.CommunityEvents
import com.dratetia.libraries.clcommunity.extra.result.Resource
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse
import com.dratetia.libraries.clcommunity.ui.detail.action2.PostAction
import com.dratetia.libraries.clcommunity.ui.detail.action2.TopicAction
import com.dratetia.libraries.clcommunity.ui.detail.action2.TopicActionWrapper
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicViewModel

class TopicManageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One repository per view model; every action method and exposed LiveData goes through it, so
     * results from different calls share its streams.
     */
    private val repository = TopicViewModel()

    /**
     * MediatorLiveData subscribes to its sources only while it has an active observer, so nothing
     * is merged until pendingResult is observed.
     */
    private val actionResult = MediatorLiveData<TopicActionWrapper>()
    /**
     * Holds the vote arguments as a positional list of tid, title, opts; forumResult reads them by
     * index, so setVoteArgs must keep that order.
     */
    private val argsTrigger = MediatorLiveData<List<Any?>>()

    // Hands successfully loaded data to CommunityEvents and passes the resource on unchanged
    private object CacheFunction : Function<Resource<VoteResponse>, Resource<VoteResponse>> {
        // Posts only when status is SUCCESS and data is non-null; a loading or failed resource, or
        // a success without data, passes through with no event.
        private fun cacheForum(input: Resource<VoteResponse>): Resource<VoteResponse> {
            if (input.status == ViewState.Status.SUCCESS) {
                input.data?.let {
                    CommunityEvents.postModel(it)
                }
            }
            return input
        }

        // Transformations.map calls this for each resource the switchMap emits, so each successful
        // emission is posted once; the return value of cacheForum is ignored because it is the
        // same input.
        override fun apply(input: Resource<VoteResponse>): Resource<VoteResponse> {
            cacheForum(input)
            return input
        }
    }

    init {
        // Load actions pass through with their message untouched; null emissions are dropped here
        // and in every handler below.
        actionResult.addSource(repository.loadState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    actionResult.value = TopicActionWrapper(action, "1001", action.networkState.message)
                }
            }
        })
        // From here on, each handler rewrites the message only for LOADING and SUCCESS, and other
        // statuses keep the repository's message. The text is written into the action's own
        // networkState, so the same object seen through the repository's LiveData carries the new
        // message too.
        actionResult.addSource(repository.rewardState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "删除成功"
                    // The string code marks which stream produced the result, so a single observer
                    // of pendingResult can tell the actions apart; every source uses a different
                    // code.
                    actionResult.value = TopicActionWrapper(action, "1002", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.voteState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "置顶成功"
                    actionResult.value = TopicActionWrapper(action, "1", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.blockState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "取消置顶成功"
                    actionResult.value = TopicActionWrapper(action, "-2", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.collectState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "加精成功"
                    actionResult.value = TopicActionWrapper(action, "8", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.deleteState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "取消加精成功"
                    actionResult.value = TopicActionWrapper(action, "-9", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.moveState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "操作成功，示例管理员会从众多会长精选中择优采纳"
                    actionResult.value = TopicActionWrapper(action, "1003", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.highlightState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "锁定话题成功"
                    actionResult.value = TopicActionWrapper(action, "32", action.networkState.message)
                }
            }
        })
        actionResult.addSource(repository.topState, object : Observer<TopicAction> {
            override fun onChanged(action: TopicAction?) {
                if (action != null) {
                    if (action.networkState.status == ViewState.Status.LOADING)
                        action.networkState.message = "正在提交..."
                    if (action.networkState.status == ViewState.Status.SUCCESS)
                        action.networkState.message = "解锁话题成功"
                    actionResult.value = TopicActionWrapper(action, "-33", action.networkState.message)
                }
            }
        })
    }

    /**
     * These are pass-through views of repository streams that are not merged into pendingResult,
     * so callers must observe them separately.
     */
    val status: LiveData<ViewState>
        get() = repository.voteMessage

    val repositoryState: LiveData<PostAction>
        get() = repository.praiseState

    val result: LiveData<PostAction>
        get() = repository.reportState

    val topicResult: LiveData<VoteResponse>
        get() = repository.forumInfo

    // args: tid, title, options
    val forumResult: LiveData<Resource<VoteResponse>> = Transformations.map(Transformations.switchMap(argsTrigger) { input ->
        if (input == null) {
            // Returning null from switchMap leaves the result without a source, so nothing is
            // emitted for a null list.
            null
        } else {
            // Safe casts turn a wrongly typed entry into null instead of throwing.
            val tid = input[0] as? String
            var title = input[1] as? String
            // The ArrayList<String> cast cannot check element types at runtime; a null or non-list
            // third entry becomes an empty list.
            val opts = input[2] as? ArrayList<String> ?: arrayListOf()
            // Each new argument list starts a fresh request, and switchMap drops the previous
            // request's LiveData, so only the latest call reaches forumResult and CacheFunction.
            repository.requestVote(tid, title, opts)
        }
    }, CacheFunction)


    /**
     * One stream of all merged moderation results, each wrapped with its code and message.
     */
    val pendingResult: LiveData<TopicActionWrapper>
        get() = actionResult

    /**
     * This and the methods below only forward to the repository, here to setTop; nothing is
     * returned, so any outcome must arrive through the LiveData exposed above.
     */
    fun lockTopic(tid: String, fid: String?) {
        repository.setTop(tid, fid)
    }

    fun deleteTopic(tid: String, fid: String?) {
        repository.collectTopic(tid, fid)
    }

    fun hideTopic(tid: String) {
        repository.followTopic(tid)
    }

    fun setEssence(tid: String, fid: String?) {
        repository.highlightTopic(tid, fid)
    }

    /**
     * type is forwarded unchanged, and no values are checked here.
     */
    fun sortTopic(tid: String, fid: String?, type: Int) {
        repository.rewardTopic(tid, fid, type)
    }

    fun report(tid: String, title: String?) {
        repository.bookmarkTopic(tid, title)
    }

    fun pinPost(tid: String, pid: String) {
        repository.reportPost(tid, pid)
    }

    fun deletePost(tid: String, pid: String) {
        repository.praisePost(tid, pid)
    }

    /**
     * scope and reason are forwarded as given, with no range or null check here.
     */
    fun scorePost(tid: String, pid: String, scope: Int, reason: String?) {
        repository.ratePost(tid, pid, scope, reason)
    }

    fun reportTopic(tid: String, pid: String?, reason: String?) {
        repository.voteTopic(tid, pid, reason)
    }

    /**
     * Calls submitVote directly, unlike setVoteArgs, which goes through argsTrigger and
     * requestVote and runs only while forumResult is observed.
     */
    fun createVote(tid: String?, title: String?, opts: ArrayList<String>) {
        repository.submitVote(tid, title, opts)
    }

    fun moveTopic(tid: String, fid: String?) {
        repository.blockTopic(tid, fid)
    }

    fun recommendTopic(tid: String, fid: String) {
        repository.moveTopic(tid, fid)
    }

    /**
     * Builds the list in the index order forumResult reads; setting the value reruns the switchMap
     * even when the arguments equal the last ones.
     */
    fun setVoteArgs(tid: String?, title: String?, opts: ArrayList<String>) {
        val args = listOf(tid, title, opts)
        argsTrigger.value = args
    }

    fun syncTopic(tid: String, fid: String?) {
        repository.deleteTopic(tid, fid)
    }

    fun loadTopic(tid: String) {
        repository.loadTopic(tid)
    }

}
