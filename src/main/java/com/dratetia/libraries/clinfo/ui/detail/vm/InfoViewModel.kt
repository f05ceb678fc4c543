/*
 * Exposes a detail screen's data from an InfoRepository as LiveData for the UI. The init block
 * attaches three repository streams to mediators, and each observer hands a value to that
 * mediator's b: the data response wrapped in an InfoState, the detail info typed by convertInfo,
 * and the link info unchanged. MediatorLiveData observes its sources only while it has active
 * observers, so nothing flows until the UI subscribes. The load methods start repository loads
 * whose results return through those streams.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import com.dratetia.libraries.clinfo.model.detail.DetailResult
import com.dratetia.libraries.clinfo.model.detail.InfoData
import com.dratetia.libraries.clinfo.model.detail.InfoItem
import com.dratetia.libraries.clinfo.model.detail.LinkInfo
import com.dratetia.libraries.clinfo.model.info.InfoState
import com.dratetia.libraries.clinfo.ui.detail.repository.InfoRepository
import com.dratetia.support.clad.util.ConvertUtil
import com.dratetia.support.clchelunhelper.event.AdmireRequest
import com.dratetia.support.clchelunhelper.model.response.DataResponse
import com.dratetia.support.clchelunhelper.net.state.NetworkState
import com.dratetia.support.clchelunhelper.common.NullSafeUtils

class InfoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = InfoRepository()
    private val infoSource = MediatorLiveData<InfoData>()
    private val infoResult = MediatorLiveData<InfoItem>()
    private val linkSource = MediatorLiveData<LinkInfo>()
    private val stateSource = MediatorLiveData<InfoState>()
    private val triggerSource = MutableLiveData<AdmireRequest>()
    /**
     * Mapping with the identity function means triggerResult carries the same AdmireRequest
     * objects that handleEvent gives to triggerSource, and only while something observes it.
     */
    private val triggerResult: LiveData<AdmireRequest> = Transformations.map(triggerSource, EventIdentityMapper)

    init {
        stateSource.addSource(repository.dataResponse(), object : Observer<DataResponse> {
            override fun onChanged(t: DataResponse?) {
                // A null response still produces an InfoState, with null data.
                stateSource.b(InfoState(t?.data, true))
            }
        })
        infoResult.addSource(repository.detailResult(), object : Observer<DetailResult?> {
            override fun onChanged(t: DetailResult?) {
                infoResult.b(convertInfo(t?.info))
            }
        })
        linkSource.addSource(repository.linkInfo(), object : Observer<LinkInfo?> {
            override fun onChanged(t: LinkInfo?) {
                linkSource.b(t)
            }
        })
    }

    private object EventIdentityMapper : androidx.arch.core.util.Function<AdmireRequest, AdmireRequest> {
        override fun apply(input: AdmireRequest?): AdmireRequest? {
            return input
        }
    }

    fun getTriggerResult(): LiveData<AdmireRequest> {
        return triggerResult
    }

    // Maps the info type to the list item view type
    private fun convertInfo(it: InfoData?): InfoItem? {
        return when {
            // The type string is parsed by ConvertUtil.toInt. 2 gives 1001, 3 gives 1002, and any
            // other value, for example 5, gives 1003, so an unlisted type still gets an item.
            it != null -> when (ConvertUtil.toInt(it.type)) {
                2 -> {
                    InfoItem(1001, it)
                }
                3 -> {
                    InfoItem(1002, it)
                }
                else -> {
                    InfoItem(1003, it)
                }
            }
            else -> null
        }
    }

    /**
     * Returns the repository's network state directly, without a mediator in this view model.
     */
    fun getDetailData(): LiveData<NetworkState> {
        return repository.networkState()
    }

    fun getInfoResultLive(): LiveData<InfoItem> {
        return infoResult
    }

    fun getLinkLive(): LiveData<LinkInfo> {
        return linkSource
    }

    fun getStateLive(): LiveData<InfoState> {
        return stateSource
    }

    fun handleEvent(event: AdmireRequest) {
        triggerSource.b(event)
    }

    /**
     * page is checked first, and the tid lookup sits in the fallback block, so a page that
     * ifNotEmpty accepts always wins over tid.
     */
    fun loadDetail(page: String?, tid: String?) {
        NullSafeUtils.ifNotEmpty(page, {
            repository.loadDetail(it)
        }, {
            NullSafeUtils.ifNotEmpty(tid, {
                repository.loadDetailByTid(it)
            })
        })
    }

    fun loadTopic(tid: String) {
        repository.loadTopic(tid)
    }

    fun loadPage(page: String?) {
        repository.loadPage(page)
    }
}
