/*
 * A view model that sends load requests to a repository and turns the repository's LiveData into
 * streams for the screen. Info payloads are routed by type: types 2 and 3 become actions straight
 * away, and any other type is rendered to html by an ArticleRenderer, whose callback posts a
 * success or a failure action. Detail results become one flat item list, post results are wrapped
 * as a refresh, and task info is taken from the info payload. At most one renderer is held at a
 * time; it is released before a new one is made and when the model is cleared.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.model.ClInfoAction
import com.dratetia.libraries.clinfo.model.ClInfoPayload
import com.dratetia.libraries.clinfo.model.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.HtmlItem
import com.dratetia.libraries.clinfo.model.InfoItem
import com.dratetia.libraries.clinfo.model.TaskInfo
import com.dratetia.libraries.clinfo.model.TitleModel
import com.dratetia.libraries.clinfo.utils.ArticleRenderer
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clchelunhelper.common.letIfNotNull
import com.dratetia.support.clchelunhelper.util.StateRecord

class DetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * All load calls go to this repository, and its LiveData fields feed every mediator below.
     */
    private val repository = com.dratetia.libraries.clinfo.ui.detail.info.DetailViewModel()
    private var htmlLoader: ArticleRenderer? = null

    private val adEventLiveData: MutableLiveData<StateRecord> = MutableLiveData()

    init {
        Transformations.map(adEventLiveData, Function<StateRecord, StateRecord> { it })
    }

    val infoLiveData = MediatorLiveData<ClInfoAction>().apply {
        addSource(repository.info) {
            // A null payload or a payload without info is ignored, so no action is posted.
            val payload: ClInfoPayload = it ?: return@addSource
            val item = payload.info ?: return@addSource
            dispatchInfo(item)
        }
    }

    private val positionLiveData = MediatorLiveData<Int>().apply {
    }

    private val positionSource = MutableLiveData<Int>().apply {
        // This registers on positionLiveData while the property is being built, which works
        // because positionLiveData is declared, and so initialised, first.
        positionLiveData.addSource(this) {
            positionLiveData.value = it
        }
    }

    val items = MediatorLiveData<List<Any>>().apply {
        addSource(repository.detail) {
            // Each detail emission replaces the whole list.
            value = buildItems(it)
        }
    }

    val state: LiveData<InfoTopicWrapper> = MediatorLiveData<InfoTopicWrapper>().apply {
        addSource(repository.postLiveData) {
            value = InfoTopicWrapper(it?.data, refresh = true)
        }
    }

    val cwzTask = MediatorLiveData<TaskInfo>().apply {
        addSource(repository.info) {
            value = it?.cwz_task
        }
    }

    /**
     * A second car shuts out the relevant cars: with second_car the list is [second_car, topics…],
     * without it the list is [TitleModel, cars…, topics…], and a null detail gives an empty list.
     */
    private fun buildItems(detail: DetailRecommendModel?) = mutableListOf<Any>().apply {
        if (detail != null && detail.second_car != null) {
            add(detail.second_car)
        } else if (detail != null) {
            detail.relevant_car?.let { items ->
                add(TitleModel("相关车系"))
                addAll(items)
            }
        }
        detail?.relevant_topic?.let { items ->
            addAll(items)
        }
    }

    // Types 2 and 3 are handed on directly, any other type is rendered to html first
    private fun dispatchInfo(item: InfoItem) {
        // Any value that does not parse to 2 or 3 takes the html path.
        val type = ValueUtils.parseIntOrZero(item.type)
        when (type) {
            3 -> {
                infoLiveData.value = ClInfoAction(1002, item)
            }
            2 -> {
                infoLiveData.value = ClInfoAction(1001, item)
            }
            else -> {
                loadHtml(item)
            }
        }
    }

    private fun loadHtml(item: InfoItem) {
        // Releasing first keeps only the newest renderer alive.
        htmlLoader?.release()
        val renderer = ArticleRenderer(getApplication(), item, object : ArticleRenderer.RenderCallback {
            override fun onSuccess(html: String, tid: String) {
                val infoList = mutableListOf<Any>().apply {
                    add(HtmlItem(html))
                }
                infoLiveData.value = ClInfoAction(1003, item, infoList, htmlLoader)
            }

            override fun onFailure(tid: String) {
                val infoList = mutableListOf<Any>()
                infoLiveData.value = ClInfoAction(1005, item, infoList)
            }
        })
        // Setting the field before load() means the success callback reads this renderer, even if
        // it fires during load().
        htmlLoader = renderer
        renderer.load()
    }

    override fun onCleared() {
        super.onCleared()
        htmlLoader?.release()
    }

    fun submitQuery(tid: String?) {
        repository.loadDetail(tid)
    }

    fun handleAction(id: String?, tid: String?) {
        // A non-null id wins. Otherwise tid is used only when it is not empty, and if both are
        // missing nothing is loaded.
        id.letIfNotNull(action = { repository.loadInfo(it) }, noAction = {
            tid.ifNotEmpty {
                repository.loadInfoByTid(it)
            }
        })
    }

    fun postAdEvent(event: StateRecord) {
        adEventLiveData.value = event
    }

    fun loadDetail(tid: String) {
        repository.loadPost(tid)
    }

    companion object

}
