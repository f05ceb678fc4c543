/*
 * Merges status streams from a TopicDetailViewModel instance into one resultData stream of
 * TopicActionWrapper, tagging each source with a fixed type string and the state's message. For
 * every source but topicStatus, the message is overwritten with a shared text while loading and a
 * source-specific text on success, so an observer of getResult can show msg directly. It also
 * mirrors the topic of a TopicInfoViewModel response into topicData. loadTopic and loadTopicPage
 * forward to the detail repository, whose authState is exposed as the action state.
 */
package cn.branonex.newenergycar.ui.forum.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.forum.TopicActionWrapper
import cn.branonex.newenergycar.ui.forum.topic2.TopicDetailViewModel
import cn.branonex.newenergycar.ui.forum.topic2.TopicInfoViewModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel

class TopicActionViewModel(application: Application) : AndroidViewModel(application) {
    private val topicRepository = TopicDetailViewModel()
    private val replyRepository = TopicInfoViewModel()
    private val resultData = MediatorLiveData<TopicActionWrapper>()
    private var topicData = MediatorLiveData<ForumTopicModel>()

    fun getResult(): LiveData<TopicActionWrapper> {
        return resultData
    }

    init {
        // A response without data or topic sets topicData to null instead of keeping the previous
        // topic.
        topicData.addSource(replyRepository.topicInfo) {
            val topic = it?.data?.topic
            topicData.value = topic
        }
        // The only source whose message is passed through unchanged; it is tagged 1001.
        resultData.addSource(topicRepository.topicStatus) {
            // Null values are skipped in every source, so resultData keeps its last wrapper.
            if (it != null) {
                resultData.value = TopicActionWrapper(it, type = "1001", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.replyStatus) {
            if (it != null) {
                // The message is written onto the repository's own networkState object, so that
                // object keeps the new text; states other than LOADING and SUCCESS keep the
                // message they came with.
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "删除成功"
                }
                // Observers can tell the sources apart only by this type string, since the loading
                // text is the same for all of them.
                resultData.value = TopicActionWrapper(it, type = "1002", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.likeStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "置顶成功"
                }
                // Tagged 1; each remaining source pairs its own type code with its own success
                // text.
                resultData.value = TopicActionWrapper(it, type = "1", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.favStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "取消置顶成功"
                }
                // (-2).toString() yields "-2", so the negative codes here and below are plain
                // strings like the others.
                resultData.value = TopicActionWrapper(it, type = (-2).toString(), msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.blockStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "加精成功"
                }
                resultData.value = TopicActionWrapper(it, type = "8", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.voteStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "取消加精成功"
                }
                resultData.value = TopicActionWrapper(
                    it,
                    type = (-9).toString(),
                    msg = it.networkState.message
                )
            }
        }
        resultData.addSource(topicRepository.reportStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "操作成功，星途管理员会从众多会长精选中择优采纳"
                }
                // Tagged 1003; its success text replaces the message with a longer fixed notice.
                resultData.value = TopicActionWrapper(it, type = "1003", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.followStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "锁定话题成功"
                }
                // Tagged 32, while shareStatus below uses "-33".
                resultData.value = TopicActionWrapper(it, type = "32", msg = it.networkState.message)
            }
        }
        resultData.addSource(topicRepository.shareStatus) {
            if (it != null) {
                if (it.networkState.state == ViewState.State.LOADING) {
                    it.networkState.message = "正在提交..."
                }
                if (it.networkState.state == ViewState.State.SUCCESS) {
                    it.networkState.message = "解锁话题成功"
                }
                resultData.value = TopicActionWrapper(
                    it,
                    type = (-33).toString(),
                    msg = it.networkState.message
                )
            }
        }
    }

    /**
     * Results arrive through the status sources above, which resultData only listens to while
     * getResult has an active observer.
     */
    fun loadTopic(tid: String) {
        topicRepository.loadTopic(tid)
    }

    fun getActionState(): LiveData<ViewState> {
        return topicRepository.authState
    }

    /**
     * Forwards to replyTopic; qid may be null and is passed along unchanged with qType.
     */
    fun loadTopicPage(tid: String, qid: String?, qType: Int) {
        topicRepository.replyTopic(tid, qid, qType)
    }
}
