/*
 * Funnels the outcomes of forum moderation requests into one observable stream for the UI. The
 * constructor wires each result LiveData from ManagerRepository into a single MediatorLiveData.
 * Every non-null emission is wrapped in an OperationResult that carries a fixed string code naming
 * its source and the state's current message. Callers start work with deleteTopic or operateTopic
 * and read outcomes through getResults, while getOperationState passes the repository's own state
 * through unchanged.
 */
package cn.branonex.newenergycar.ui.forum.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import cn.branonex.newenergycar.extra.network.ErrorState
import cn.branonex.newenergycar.model.forum.OperationResult
import cn.branonex.newenergycar.ui.forum.repository.ManagerRepository
import cn.branonex.newenergycar.ui.forum.repository.StateRepository
import com.dratetia.libraries.clcommunity.model.ForumTopicModel

class ManagerViewModel(application: Application) : AndroidViewModel(application) {

    private val managerRepository: ManagerRepository = ManagerRepository()
    private val stateRepository: StateRepository = StateRepository()
    /**
     * Shared sink for all nine result sources. As a MediatorLiveData it observes them only while
     * something observes getResults, and once that starts it picks up each source's latest value.
     */
    private val resultData = MediatorLiveData<OperationResult>()
    private var topicData = MediatorLiveData<ForumTopicModel>()

    init {
        topicData.addSource(stateRepository.getTopicData()) { forumState ->
            val topic = forumState?.data?.topic
            topicData.value = topic
        }
        // The manage result keeps its message as is, under code "1001"; unlike the sources below,
        // no state-specific text is substituted. Null emissions are dropped here and in every
        // other source, so observers never receive an empty result.
        resultData.addSource(managerRepository.getManageResult()) {
            if (it != null) {
                val message = it.networkState.message()
                resultData.value = OperationResult(it, "1001", message)
            }
        }
        // The message is rewritten in place on the result's own networkState before wrapping.
        // LOADING gets a submitting text and SUCCESS gets an operation-specific text, while any
        // other state keeps the message it arrived with. The message must be read after these
        // updates, or the old text would be wrapped.
        resultData.addSource(managerRepository.getDeleteResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("删除成功")
                }

                val message = it.networkState.message()
                resultData.value = OperationResult(it, "1002", message)
            }
        }
        // Same pattern as the delete source. For example, a SUCCESS emission has its message
        // replaced by this operation's success text and is emitted as OperationResult(it, "1",
        // thatText).
        resultData.addSource(managerRepository.getTopResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("置顶成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, "1", message)
            }
        }

        // The code is built by negating an Int and converting it, so (-2).toString() yields "-2".
        // The same form gives "-9" and "-33" below.
        resultData.addSource(managerRepository.getUnTopResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("取消置顶成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, (-2).toString(), message)
            }
        }

        resultData.addSource(managerRepository.getRefineResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("加精成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, "8", message)
            }
        }

        resultData.addSource(managerRepository.getUnRefineResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("取消加精成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, (-9).toString(), message)
            }
        }

        // On SUCCESS the message becomes a longer notice instead of a short success text, and the
        // result is tagged "1003".
        resultData.addSource(managerRepository.getRecommendResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("操作成功，飞云管理员会从众多会长精选中择优采纳")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, "1003", message)
            }
        }

        // Lock and unlock results follow the same pattern, tagged "32" and "-33" respectively.
        resultData.addSource(managerRepository.getLockResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("锁定话题成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, "32", message)
            }
        }

        resultData.addSource(managerRepository.getUnlockResult()) {
            if (null != it) {
                if (it.networkState.state() == ErrorState.State.LOADING) {
                    it.networkState.updateMessage("正在提交...")
                }
                if (it.networkState.state() == ErrorState.State.SUCCESS) {
                    it.networkState.updateMessage("解锁话题成功")
                }
                val message = it.networkState.message()
                resultData.value = OperationResult(it, (-33).toString(), message)
            }
        }
    }

    /**
     * Only starts the request. Its LOADING, SUCCESS or other states come back through the delete
     * source wired in init, and from there through getResults.
     */
    fun deleteTopic(tid: String) {
        managerRepository.deleteTopic(tid)
    }

    /**
     * Passes tid, the optional pid and the integer key straight to the repository. Which result
     * source reports back depends on how the repository handles key.
     */
    fun operateTopic(tid: String, pid: String?, key: Int) {
        managerRepository.operateTopic(tid, pid, key)
    }

    fun getResults(): LiveData<OperationResult> {
        return resultData
    }

    /**
     * Read directly from the repository rather than from resultData, so it carries no code and no
     * substituted message.
     */
    fun getOperationState(): LiveData<ErrorState> {
        return managerRepository.getOperationState()
    }
}
