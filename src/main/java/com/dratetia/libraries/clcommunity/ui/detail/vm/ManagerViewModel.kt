/*
 * Backs a topic management screen by passing manager commands to TopicActionManager and topic
 * loads to TopicDetailRepo. It then turns their LiveData outputs into streams the UI can observe.
 * In init, the detail source is reduced to the topic model. Nine action result sources are merged
 * into one ActionResult stream, each tagged with its own code string. For all but the vote, each
 * also gets a fixed message on LOADING and SUCCESS. Command methods return nothing, so callers
 * learn outcomes only by observing the exposed LiveData, and the mediated streams pull from their
 * sources only while they are observed.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.extra.status.RequestState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.ForumInfo
import com.dratetia.libraries.clcommunity.ui.detail.model.ActionResult
import com.dratetia.libraries.clcommunity.ui.detail.model.TopicListState
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicActionManager
import com.dratetia.libraries.clcommunity.ui.detail.repository.TopicDetailRepo

/**
 * 管理页面的ViewModel
 *
 */
class ManagerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each ViewModel instance creates its own action manager and detail repository, so action and
     * detail state are not shared between ViewModel instances.
     */
    private val topicActions = TopicActionManager()
    private val topicDetailRepo = TopicDetailRepo()
    /**
     * Holds the outcomes of every action source added in init; an observer tells them apart by the
     * code carried in each ActionResult.
     */
    private val actionResultLive = MediatorLiveData<ActionResult>()
    private var topicDataLive = MediatorLiveData<ForumTopicModel?>()

    init {
        // A null response, null data or null topic all yield a null value rather than being
        // skipped, so observers see the topic cleared instead of keeping the old one.
        topicDataLive.addSource(topicDetailRepo.topicDetail(), Observer {
            topicDataLive.value = it?.data?.topic
        })

        // Each action result is forwarded together with its action code
        actionResultLive.addSource(topicActions.voteResult(), Observer {
            if (it != null) {
                // Unlike the other sources, the vote result is forwarded with whatever message its
                // state already carries.
                actionResultLive.value = ActionResult(it, "1001", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.deleteResult(), Observer {
            if (it != null) {
                // The message is overwritten on the state object itself before being read further
                // down, so both this ActionResult and any other holder of the same state see the
                // replaced text. Statuses other than LOADING and SUCCESS keep the message they
                // arrived with.
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("删除成功")
                }
                actionResultLive.value = ActionResult(it, "1002", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.stickResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("置顶成功")
                }
                // Each source uses its own code string, and the observer depends on these exact
                // values to tell the actions apart.
                actionResultLive.value = ActionResult(it, "1", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.unstickResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("取消置顶成功")
                }
                // The unstick, unfeature and unlock sources build negative codes from an Int, so
                // here (-2).toString() yields "-2".
                actionResultLive.value = ActionResult(it, (-2).toString(), it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.featureResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("加精成功")
                }
                actionResultLive.value = ActionResult(it, "8", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.unfeatureResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("取消加精成功")
                }
                actionResultLive.value = ActionResult(it, (-9).toString(), it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.recommendResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("操作成功，飞驰管理员会从众多会长精选中择优采纳")
                }
                actionResultLive.value = ActionResult(it, "1003", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.lockResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("锁定话题成功")
                }
                actionResultLive.value = ActionResult(it, "32", it.state().message())
            }
        })

        actionResultLive.addSource(topicActions.unlockResult(), Observer {
            if (it != null) {
                if (it.state().status() == RequestState.RequestStatus.LOADING) {
                    it.state().setMessage("正在提交...")
                }
                if (it.state().status() == RequestState.RequestStatus.SUCCESS) {
                    it.state().setMessage("解锁话题成功")
                }
                actionResultLive.value = ActionResult(it, (-33).toString(), it.state().message())
            }
        })
    }


    /**
     * Each command only starts the request in TopicActionManager and returns at once, so the
     * caller must already be observing the matching LiveData to receive the outcome.
     */
    fun createVote(title: String?, content: String?, opts: ArrayList<String>) {
        topicActions.createVote(title, content, opts)
    }

    fun deleteTopic(tid: String) {
        topicActions.deleteTopic(tid)
    }

    fun moveTopic(tid: String, forumId: String?, position: Int) {
        topicActions.moveTopic(tid, forumId, position)
    }

    fun applyTopicAction(tid: String, reason: String?, remark: String?) {
        topicActions.applyTopicAction(tid, reason, remark)
    }

    fun stickTopic(tid: String, type: String?) {
        topicActions.stickTopic(tid, type)
    }

    fun featureTopic(tid: String, remark: String?) {
        topicActions.featureTopic(tid, remark)
    }

    fun unfeatureTopic(tid: String, remark: String?) {
        topicActions.unfeatureTopic(tid, remark)
    }

    fun moveTopicToForum(tid: String, fid: String) {
        topicActions.moveTopicToForum(tid, fid)
    }

    fun lockTopic(tid: String, remark: String?) {
        topicActions.lockTopic(tid, remark)
    }

    fun unlockTopic(tid: String, remark: String?) {
        topicActions.unlockTopic(tid, remark)
    }

    fun restoreTopic(tid: String) {
        topicActions.restoreTopic(tid)
    }


    fun archiveTopic(tid: String) {
        topicActions.archiveTopic(tid)
    }

    /**
     * atType and uid are passed through unchanged, and no source added in init carries this call's
     * outcome.
     */
    fun deletePost(tid: String, pid: String, atType: Int, reason: String?, uid: String) {
        topicActions.deletePost(tid, pid, atType, reason, uid)
    }

    /**
     * Reloads the topic detail for tid, and the loaded topic reaches getTopicLiveData through the
     * source added in init.
     */
    fun dismissTopic(tid: String) {
        topicDetailRepo.loadTopicDetail(tid)
    }

    /**
     * This is the mediated stream from init, so it holds the topic or null and is not the
     * repository's raw response.
     */
    fun getTopicLiveData(): LiveData<ForumTopicModel?> {
        return topicDataLive
    }

    /**
     * This tracks the detail load from TopicDetailRepo and not the manager actions, which
     * getRequestStatus reports.
     */
    fun getRequestState(): LiveData<RequestState> {
        return topicDetailRepo.requestState()
    }

    fun getActionResultLive(): LiveData<ActionResult> {
        return actionResultLive
    }

    /**
     * This is the request state kept by TopicActionManager, separate from the detail-load state
     * returned by getRequestState.
     */
    fun getRequestStatus(): LiveData<RequestState> {
        return topicActions.requestState()
    }

    /**
     * This LiveData is returned straight from TopicActionManager without mediation, so it updates
     * independently of actionResultLive.
     */
    fun getForumInfo(): LiveData<ForumInfo> {
        return topicActions.forumInfo()
    }

    fun getCount(): LiveData<Int> {
        return topicActions.countResult()
    }

    /**
     * The topic list state comes unchanged from TopicActionManager, and none of the command
     * methods here is the one that fills it.
     */
    fun getTopicList(): LiveData<TopicListState> {
        return topicActions.topicListState()
    }
}
