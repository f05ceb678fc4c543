/*
 * Backs the info detail screen. It splits the repository's LiveData into separate UI streams. The
 * event banner comes from infoResponse_. Both the panel and the violation banner come from
 * infoDetail_, and the tabs come from infoTabs_. All sources are attached in init, so a loadDetail
 * or refreshDetail call on the repository updates every stream with no extra wiring. Admin events
 * are pushed through handleAdminEvent and read back through adminEventLive.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.common.state.RequestState
import com.dratetia.libraries.clinfo.model.infodetail.InfoBanner
import com.dratetia.libraries.clinfo.model.infodetail.InfoPanel
import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest
import com.dratetia.libraries.clinfo.model.infodetail.InfoTab
import com.dratetia.libraries.clinfo.ui.detail.data.InfoRepository
import com.dratetia.support.clad.util.AdTypeHelper
import com.dratetia.support.clchelunhelper.event.ForumEvent
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

/**
 * 资讯详情viewModel
 */
class CIInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = InfoRepository()

    val infoState: LiveData<RequestState> get() = repository.infoState_

    /**
     * 业务请求参数
     */
    private var requestData = MediatorLiveData<InfoRequest>()

    /**
     * 系统广告
     */
    private var _panelLive = MediatorLiveData<InfoPanel?>()
    val panelLive: LiveData<InfoPanel?> get() = _panelLive

    /**
     * tab导航
     */
    private var _tabLive = MediatorLiveData<InfoTab>()
    val tabLive: LiveData<InfoTab> get() = _tabLive

    /**
     * 事件banner数据
     */
    private var _eventLive = MediatorLiveData<EventBannerData>()
    val eventLive: LiveData<EventBannerData> get() = _eventLive

    /**
     * 管理员操作结果
     */
    private val adminEvent = MutableLiveData<ForumEvent>()
    /**
     * The identity map only exposes a read-only view. The value changes only through
     * handleAdminEvent.
     */
    val adminEventLive: LiveData<ForumEvent> = Transformations.map(adminEvent) {
        return@map it
    }

    /**
     * 违章Banner
     */
    val bannerData = MediatorLiveData<InfoBanner>()

    init {
        // 事件banner
        _eventLive.addSource(repository.infoResponse_) {
            // The flag is always true here. A null response gives an EventBannerData with null
            // data rather than skipping the update.
            _eventLive.value = EventBannerData(it?.data, true)
        }

        // 系统广告
        _panelLive.addSource(repository.infoDetail_) {
            // A null detail or null info clears the panel to null.
            _panelLive.value = createPanel(it?.info)
        }

        /**
         * tab导航
         */
        _tabLive.addSource(repository.infoTabs_) {
            _tabLive.value = it
        }

        /**
         * 违章数据
         */
        bannerData.addSource(repository.infoDetail_) {
            // A null detail sets bannerData to null.
            bannerData.value = it?.cwz_task
        }

    }

    // 按广告类型决定面板样式
    private fun createPanel(info: InfoRequest?): InfoPanel? {
        if (info != null) {
            // The parsed ad type picks the panel style. For example, type 2 gives 1001, type 3
            // gives 1002, and any other value gives 1003.
            return when (AdTypeHelper.parseType(info.type)) {
                2 -> InfoPanel(1001, info)
                3 -> InfoPanel(1002, info)
                else -> InfoPanel(1003, info)
            }
        }

        return null
    }

    /**
     * 管理操作
     */
    fun manageForum(uid: String?, tid: String?) {
        // A non-null uid always goes to onSuccess and the tid is ignored. onFailure runs only when
        // uid is null and tid is not. When both are null, nothing is called.
        NullSafeUtils.ifNotNull(
            uid,
            { banUid -> repository.onSuccess(banUid) },
            {
                NullSafeUtils.ifNotNull(tid) { deleteTid -> repository.onFailure(deleteTid) }
            }
        )
    }


    fun loadDetail(tid: String) {
        repository.loadDetail_(tid)
    }

    fun refreshDetail(tid: String?) {
        repository.refreshDetail_(tid)
    }

    fun handleAdminEvent(event: ForumEvent) {
        // Uses setValue, so it must be called on the main thread.
        adminEvent.value = event
    }
}
