/*
 * Turns repository loads into LiveData state for an article detail screen. Public methods either
 * set a private trigger LiveData, which a switchMap turns into a repository call, or call a
 * repository loader directly. The init block wires repository LiveData into the exposed mediators.
 * Each info result goes through renderContent, which picks a display mode and emits a coded
 * ClInfoAction on actions. The only mutable shared state is loader, the current ArticleRenderer,
 * which is replaced per render and released in onCleared. As with any MediatorLiveData or
 * switchMap, sources are only observed, and calls only run, while the exposed LiveData has an
 * active observer.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.model.ClInfoAction
import com.dratetia.libraries.clinfo.model.ClInfoEditorTitleModel
import com.dratetia.libraries.clinfo.model.ClInfoTagsModel
import com.dratetia.libraries.clinfo.model.ClInfoTag
import com.dratetia.libraries.clinfo.model.ClInfoWebTitleModel
import com.dratetia.libraries.clinfo.model.ClInfoWebUrlModel
import com.dratetia.libraries.clinfo.model.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.EmptyModel
import com.dratetia.libraries.clinfo.model.HtmlItem
import com.dratetia.libraries.clinfo.model.InfoItem
import com.dratetia.libraries.clinfo.model.TaskInfo
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel as RelevantTopicModel
import com.dratetia.libraries.clinfo.ui.detail.info.DetailViewModel
import com.dratetia.libraries.clinfo.ui.detail.provider.ShareProvider
import com.dratetia.libraries.clinfo.utils.ArticleRenderer
import com.dratetia.libraries.clinfo.utils.ValueUtils
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clchelunhelper.common.ifNotEmptyOrElse
import com.dratetia.support.clchelunhelper.util.StateRecord

class DetailViewModel2(application: Application) : AndroidViewModel(application) {

    /**
     * Every load, follow, ad check and URL call in this class goes through this one instance.
     */
    private val repository: DetailViewModel = DetailViewModel()

    fun checkAdByTid(tid: String) {
        adCheckTidTrigger.value = tid
    }

    fun followUser(uid: String) {
        followUidTrigger.value = uid
    }

    /**
     * Returns the same object as actions, so values written through either name reach the same
     * observers.
     */
    val detailState: MediatorLiveData<ClInfoAction> get() = actions

    val followState: LiveData<LoadResult> get() = repository.status

    override fun onCleared() {
        super.onCleared()
        // Releases whichever renderer showHtml created last.
        loader?.release()
    }

    /**
     * Holds only the newest renderer, because showHtml releases the old one before replacing it.
     */
    private var loader: ArticleRenderer? = null

    private val actions: MediatorLiveData<ClInfoAction> = androidx.lifecycle.MediatorLiveData<ClInfoAction>()

    /**
     * Rebuilt from scratch by buildSecondCarItems on each repository.detail emission.
     */
    val detailItems: MediatorLiveData<List<Any>> = MediatorLiveData<List<Any>>()

    val pageIndex: MediatorLiveData<Int> = MediatorLiveData<Int>()

    private val admireEvent: MutableLiveData<StateRecord> = MutableLiveData<StateRecord>()

    private val pageNumber: MutableLiveData<Int> = androidx.lifecycle.MutableLiveData<Int>()

    private val likeRequest: MutableLiveData<kotlin.Pair<String, Int>> = androidx.lifecycle.MutableLiveData<kotlin.Pair<String, Int>>()

    /**
     * Each post value is wrapped with the flag set to true, and the data may be null.
     */
    var postState: MediatorLiveData<InfoTopicWrapper> = androidx.lifecycle.MediatorLiveData<InfoTopicWrapper>()

    val cwzTaskState: MediatorLiveData<TaskInfo> = androidx.lifecycle.MediatorLiveData<TaskInfo>()

    val admireEvents: LiveData<StateRecord>

    val detailInfo: MediatorLiveData<BaseResponse> = MediatorLiveData<BaseResponse>()

    private val followUidTrigger: MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>()

    private val unFollowUidTrigger: MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>()

    private val adCheckTidTrigger: MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>()

    private val htmlUrlTrigger: MutableLiveData<String> = androidx.lifecycle.MutableLiveData<String>()

    val followStatus: LiveData<LoadResult>

    val unFollowStatus: LiveData<LoadResult>

    val adCheckResult: LiveData<Boolean>

    val htmlResult: LiveData<Unit>

    /**
     * Runs after all property initializers above, so every mediator and trigger exists before
     * sources are attached.
     */
    init {
        admireEvents = androidx.lifecycle.Transformations.map(admireEvent) { it }
        postState.addSource(
            repository.postLiveData,
            Observer { value -> postState.value = InfoTopicWrapper(value?.data, true) }
        )
        // The observer assigns nothing itself, because renderContent or its callbacks set actions.
        actions.addSource(
            repository.info,
            Observer { value ->
                renderContent(value?.info, value?.features)
            }
        )
        detailItems.addSource(
            repository.detail,
            Observer { value -> detailItems.value = buildSecondCarItems(value) }
        )
        // Same source as actions, so one info result feeds both the render path and the task
        // state.
        cwzTaskState.addSource(
            repository.info,
            Observer { value -> cwzTaskState.value = value?.cwz_task }
        )
        pageIndex.addSource(
            pageNumber,
            Observer { integer -> pageIndex.value = integer }
        )
        // A new like pair makes switchMap drop the previous fetchPage LiveData. A null result or
        // null data leaves the last value in place.
        detailInfo.addSource(
            Transformations.switchMap(likeRequest) { like -> repository.fetchPage(like.first, like.second) },
            Observer { result ->
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        detailInfo.value = data
                    }
                }
            }
        )
        // Each new uid switches to a fresh repository LiveData, and results from the previous uid
        // stop arriving.
        followStatus = Transformations.switchMap(followUidTrigger) { s -> repository.fetchUserInfo(s) }
        unFollowStatus = Transformations.switchMap(unFollowUidTrigger) { s -> repository.fetchUserStatus(s) }
        adCheckResult = Transformations.switchMap(adCheckTidTrigger) { s -> repository.checkTid(s) }
        // Every emitted value becomes Unit, so observers learn that a call finished, not what it
        // returned.
        htmlResult = Transformations.map(Transformations.switchMap(htmlUrlTrigger) { s -> repository.callUrl(s) }) {
            if (!it.isFailure) it.getOrNull()
        }
    }

    /**
     * Builds the web-page layout from json fields: a spacer, a title model, the content URL model,
     * then tags if any, and emits code 1004. renderContent calls this only after it finds a
     * non-empty auto_content_url, so the non-safe toString there gets a real value.
     */
    private fun buildJsonItems(info: InfoItem, list: List<ClInfoTag>?) {
        val res = ArrayList<Any>()
        val j = info.json
        if (j != null) {
            res.add(EmptyModel())
            val m = ClInfoWebTitleModel(j["title"]?.toString(), j["ctime"]?.toString(), j["src_name"]?.toString(), j["cate_name"]?.toString(), j["cate_jump"]?.toString())
            res.add(m)
            val url = ClInfoWebUrlModel(j["auto_content_url"].toString(), j["auto_content_js"]?.toString())
            res.add(url)
            // A null list, an empty list, or one whose first element is null adds no tags row.
            if (list != null && list.firstOrNull() != null) {
                val modelt = ClInfoTagsModel(list)
                res.add(modelt)
            }
            actions.value = ClInfoAction(1004, info, res)
        }
    }

    /**
     * Order is either second_car then share, or relevant_car entries then share. After that comes
     * an ad slot if one is available, then the relevant topic. For example, a null detail with no
     * ad gives just [ShareItem].
     */
    private fun buildSecondCarItems(detail: DetailRecommendModel?): List<Any> {
        val res = ArrayList<Any>()
        val secondCar = detail?.second_car
        if (detail != null && secondCar != null) {
            res.add(secondCar)
            res.add(ShareProvider.ShareItem())
        } else {
            if (detail != null) {
                detail.relevant_car?.let { relevantCar ->
                    res.addAll(relevantCar)
                }
            }
            res.add(ShareProvider.ShareItem())
        }
        // Asked once per build, and a null or blank value leaves the ad slot out.
        val s = AdHelper.nextDetailFocus()
        if (s != null && s.isNotBlank()) {
            val adSlot = AdSlot(s)
            res.add(adSlot)
        }
        detail?.relevant_topic?.let { relevantTopic ->
            val topicModel = RelevantTopicModel(relevantTopic)
            res.add(topicModel)
        }
        return res
    }

    /**
     * A null info emits nothing. A non-empty auto_content_url wins over the type: type 2 with a
     * URL gives 1004, and type 2 without one gives 1001. Types other than 2 and 3 go to the HTML
     * renderer, which later emits 1003 or 1005.
     */
    private fun renderContent(info: InfoItem?, list: List<ClInfoTag>?) {
        if (info != null) {
            val contentType: Int = ValueUtils.parseIntOrZero(info.type)
            val json = info.json
            // A non-empty auto content url means the article is shown as a web page
            if (json != null) {
                val url = json["auto_content_url"]
                url?.let {
                    // An empty URL string falls through to the type dispatch below.
                    if (it.toString().length > 0) {
                        buildJsonItems(info, list)
                        return
                    }
                }
            }
            when (contentType) {
                2 -> actions.value = ClInfoAction(1001, info)
                3 -> actions.value = ClInfoAction(1002, info)
                else -> showHtml(info, list)
            }
        }
    }

    /**
     * The result arrives on postState through the source added in init.
     */
    fun followTopic(tid: String) {
        repository.loadPost(tid)
    }

    /**
     * The result arrives on detailItems via buildSecondCarItems.
     */
    fun setAdTid(s: String?) {
        repository.loadDetail(s)
    }

    fun setPageIndex(i: Int) {
        pageNumber.value = i
    }

    /**
     * Releases the previous renderer first so only one is active. The callbacks then build the
     * list and emit 1003 with the renderer and the title model on success, or 1005 with just a
     * spacer and tags on failure.
     */
    private fun showHtml(item: InfoItem, tags: List<ClInfoTag>?) {
        loader?.release()
        loader = ArticleRenderer(getApplication(), item, object : ArticleRenderer.RenderCallback {
            override fun onSuccess(html: String, tid: String) {
                val modelList = ArrayList<Any>()
                val e = EmptyModel()
                modelList.add(e)

                // Stays null when the item has no user, and is passed as such in the 1003 action.
                var m0: ClInfoEditorTitleModel? = null
                val user = item.user
                if (user != null) {
                    val m = ClInfoEditorTitleModel(item.title, item.ctime, user)
                    modelList.add(m)
                    m0 = m
                }
                val h = HtmlItem(html)
                modelList.add(h)
                if (tags != null && tags.firstOrNull() != null) {
                    val modelt = ClInfoTagsModel(tags)
                    modelList.add(modelt)
                }
                // Reads the loader field when the callback runs, which is the newest renderer if
                // showHtml has been called again since.
                detailState.value = ClInfoAction(1003, item, modelList, loader, m0)
            }

            override fun onFailure(tid: String) {
                val modelList = ArrayList<Any>()
                val e = EmptyModel()
                modelList.add(e)
                if (tags != null && tags.firstOrNull() != null) {
                    val modelt = ClInfoTagsModel(tags)
                    modelList.add(modelt)
                }
                detailState.value = ClInfoAction(1005, item, modelList)
            }
        })
        // Called after the assignment, so callbacks fired during load see this renderer in loader.
        loader?.load()
    }

    fun admire(event: StateRecord) {
        admireEvent.value = event
    }

    // Loads by the first id when it is not empty, otherwise falls back to the tid
    fun handleAction(infoId: String?, tid: String?, extra: String?) {
        infoId.ifNotEmptyOrElse({
            repository.loadInfo(it, extra)
        }) {
            tid.ifNotEmpty {
                repository.loadInfoByTid(it, extra)
            }
        }
    }
    fun unFollow(uid: String) {
        unFollowUidTrigger.value = uid
    }
    fun loadHtml(url: String) {
        val ref = if (!url.startsWith("http")) "http://$url" else url
        htmlUrlTrigger.value = ref
    }
    /**
     * The pair's first and second values become the two fetchPage arguments, and the data lands on
     * detailInfo.
     */
    fun like(like: kotlin.Pair<String, Int>) {
        likeRequest.value = like
    }

    companion object
}
