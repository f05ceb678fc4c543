/*
 * Builds the reply list of a forum thread for the detail screen. A topic set through setTopic or
 * setSortType starts two repository requests side by side: the highlighted detail and the first
 * comment page. Each result is parsed into a flat list of title, floor, nested-reply, status and
 * ad rows. The bit flags in state hold back resultLive until both halves have arrived since the
 * last reset. Later pages go through queryByTid and items, which reuse the cursor left by the
 * previous parse. The parsers read topicLive, quotePid and sortType at parse time, so those values
 * shape every row.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.dratetia.libraries.clcommunity.ad.AdConfig
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.RequestResult
import com.dratetia.libraries.clcommunity.ui.detail.event.ReplyEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.AdmirePost
import com.dratetia.libraries.clcommunity.model.dratetia.EmptyResult
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostModel
import com.dratetia.libraries.clcommunity.model.dratetia.OperateExtraHolder
import com.dratetia.libraries.clcommunity.model.dratetia.PostFloor
import com.dratetia.libraries.clcommunity.model.dratetia.PostModel2
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.response.UidModel
import com.dratetia.libraries.clcommunity.ui.detail.repository.PostDetailViewModel
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.util.ForumPermission
import com.dratetia.libraries.clcommunity.util.letBoth
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import account.AccountHelper

class ReplyViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Setting a new topic starts both the detail fetch and the first-page fetch through the
     * switchMap sources in init. buildHeader and the row builders also read its current value for
     * forumUid, forumType, posts and isGoodAnswer.
     */
    private val topicLive = MutableLiveData<ReplyForumModel>()

    private var sortType = 0  //分页面的排序方式
    /**
     * Bit 0x1 marks the detail half as loaded and 0x2 the page half, and mergeItems only builds a
     * list at 0x3. setTopic and setSortType zero it, so a fresh pair of results is awaited.
     */
    private var state = 0x0
    /**
     * While this is null, parsePageItems treats a result as a first page, adding the header or,
     * when the page is empty, a UidModel row. After a non-empty parse it holds that page's pos.
     */
    private var cursor: String? = null  //分页面的游标

    //置顶详情数据
    private var detailItems: List<Any>? = null
    //分页评论数据
    private var pageItems: List<Any>? = null

    /**
     * Every request goes through this one instance, and its networkStatus and resultData back
     * events, requestResult and replyEvent.
     */
    val repository = PostDetailViewModel()

    /**
     * Refetches both halves for the current topic after setSortType without replacing topicLive.
     */
    private val refreshLive = MutableLiveData<ReplyForumModel>()

    /**
     * Set to Loading when a detail arrives for a new topic or a page arrives after a refresh, and
     * to Idle when setSortType starts a refresh.
     */
    private val stateLive = MutableLiveData<ListState>()

    fun getStateLive(): LiveData<ListState> = stateLive

    /**
     * Emits null while only one half of a load has arrived, then the detail rows followed by the
     * page rows. For example, after setTopic the comments may arrive first: state becomes 0x2 and
     * null is emitted. The detail then adds 0x1, state is 0x3 and the merged list is emitted.
     */
    private val resultLive = MediatorLiveData<List<Any>?>()

    /**
     * Holds a tid and the cursor captured when queryByTid was called; each new value requests that
     * page with the current sortType.
     */
    private val quoteLive = MutableLiveData<Pair<String, String?>>()

    val items: LiveData<List<Any>>

    init {
        //1.观察topicLive分页内容的变化
        resultLive.addSource(topicLive.switchMap {
            //设置分页游标为空
            cursor = null
            //查询评论
            repository.fetchCommentList(it.tid, cursor, sortType)
        }) {
            //重置状态为内容加载
            state = state or 0x2
            pageItems = parsePageItems(it)
            //更新分页内容
            resultLive.value = mergeItems()
        }

        //2.观察topicLive详情内容的变化
        resultLive.addSource(topicLive.switchMap {
            repository.fetchThreadDetail(it.tid)
        }) {
            //重置状态为置顶详情
            state = state or 0x1
            detailItems = parseDetailItems(it)
            //刷新分页数据
            stateLive.value = ListState.Loading
            resultLive.value = mergeItems()
        }

        //3.刷新操作
        //刷新订阅分页评论
        resultLive.addSource(refreshLive.switchMap {
            //设置分页游标为空
            cursor = null
            //请求分页数据
            repository.fetchCommentList(it.tid, cursor, sortType)
        }) {
            //重置状态为内容加载
            state = state or 0x2
            pageItems = parsePageItems(it)
            stateLive.value = ListState.Loading
            resultLive.value = mergeItems()
        }
        //刷新订阅详情
        resultLive.addSource(refreshLive.switchMap {
            repository.fetchThreadDetail(it.tid)
        }) {
            //重置状态为置顶详情
            state = state or 0x1
            detailItems = parseDetailItems(it)
            resultLive.value = mergeItems()
        }

        //4.监听分页引用
        val pw = quoteLive.switchMap {
            //查询评论
            repository.fetchCommentList(it.first, it.second, sortType)
        }
        // Next pages are parsed here rather than into resultLive. Since cursor is normally
        // non-null by then, no header is added, and the parse moves cursor on to that page's pos.
        items = pw.map {
            //执行评论解析任务
            parsePageItems(it)
        }

    }

    val events: LiveData<ViewState>
        get() = repository.networkStatus

    /**
     * The comment requests' outcomes: a failure carries the message the repository gave it.
     */
    fun requestResult(): LiveData<RequestResult> = repository.networkStatus.map {
        // Any status other than FAILED, whatever it is, maps to Success.
        if (it.status == ViewState.Status.FAILED) RequestResult.Error(it.message) else RequestResult.Success
    }

    /**
     * Each reply the repository posted.
     */
    fun replyEvent(): LiveData<ReplyEvent> = repository.resultData.map { ReplyEvent(it) }

    fun getTopicLive() = topicLive

    fun getResultLive() = resultLive

    /**
     * Zeroing state before posting the topic makes resultLive wait for both the new detail and the
     * new first page. sortType is stored before topicLive changes because the comment request and
     * the header read it.
     */
    fun setTopic(topic: ReplyForumModel, sortType: Int = 0) {
        //重置状态为0
        state = 0
        this.sortType = sortType
        topicLive.value = topic
    }

    /**
     * Does nothing until a topic has been set. It reuses the current topic through refreshLive, so
     * both halves are fetched again with the new sortType and resultLive again waits for both.
     */
    fun setSortType(sortType: Int) {
        val r = topicLive.value ?: return
        this.sortType = sortType
        state = 0
        //订阅分页评论和楼主详情
        refreshLive.value = r
        //重置状态为正在加载
        stateLive.value = ListState.Idle
    }

    //引用PID
    private var quotePid: String? = null

    fun setQuotePid(quotePid: String) {
        this.quotePid = quotePid
    }

    fun queryByTid(tid: String) {
        // Pairs the tid with the cursor left by the last parse, so repeated calls walk forward
        // page by page as each result is parsed through items.
        quoteLive.value = tid to cursor
    }


    /**
     * Bit 0x100 of forumType selects the question-style title, which carries sortType. For
     * example, forumType 0x101 gives 0x100 > 0, while 0x001 gives the plain title with the reply
     * count. A missing posts count shows as 0, and with no topic a title without a count is
     * returned.
     */
    private fun buildHeader(): Any {
        val model = topicLive.value ?: return ReplyTitle("全部评论", "", EmptyResult)
        return if (model.forumType and 0x100 > 0) {
            QuestionReplyTitle(
                title = "${model.posts ?: 0}个回答",
                sortState = sortType
            )
        } else {
            ReplyTitle(
                title = "全部评论",
                info = "${model.posts ?: 0}条回复",
                type = EmptyResult
            )
        }
    }

    /**
     * Starts from action 3. Unless the reply's type is "1", the first matching role overrides it:
     * moderator of this topic's forum gives 5, any moderator gives 1, and the reply's own author
     * gives 2. isMyQuote needs both the quoted pid and the stored uid to match.
     */
    private fun parseActionModel(model: ReplyToMeModel): ReplyAction {
        val r = topicLive.value
        return ReplyAction(
            model = model,
            action = 3,
            isMyQuote = quotePid == model.pid && UserInfoPrefs.getUid(getApplication<Application>()) == model.uid,
            fuid = r?.forumUid
        ).apply {
            //支持删除
            if (model.type != "1") {
                //论坛管理员
                if (ForumPermission.isModeratorOf(getApplication<Application>(), topicLive.value?.forumUid)) {
                    this.name = "管理"
                    this.action = 5
                    return@apply
                }
                if (ForumPermission.isCurrentUserModerator(getApplication<Application>())) {
                    this.name = "管理"
                    this.action = 1
                    return@apply
                }
                //回帖人
                if (model.uid == AccountHelper.getUid(getApplication<Application>())) {
                    this.name = "删除"
                    this.action = 2
                }
            }
        }
    }

    /**
     * Any state other than exactly 0x3 yields null. A half whose parse produced no rows still
     * counts as loaded.
     */
    private fun mergeItems(): List<Any>? {
        if (state != 0x3) {
            return null
        }
        val total = arrayListOf<Any>()
        detailItems?.let { total.addAll(it) }
        pageItems?.let { total.addAll(it) }
        return total
    }

    //解析热门评论内容
    private fun parseDetailItems(detail: HotPostModel?): List<Any> {
        // Returns an empty list unless post, floors and user are all non-empty. Otherwise a title
        // row carrying the operate extra comes first, then each floor's rows built with splitFirst
        // false. Floors whose ground pid is missing from post are skipped. Handing the model to
        // buildFloorItems means HotPostModel is accepted as a PostModel2.
        val total = arrayListOf<Any>()
        detail?.takeIf { !it.post.isNullOrEmpty() &&
                !it.floors.isNullOrEmpty() &&
                !it.user.isNullOrEmpty() }
            ?.also {

            total.add(ReplyTitle(
                title = "神评",
                info = "",
                type = OperateExtraHolder().apply { extra = it.operate }
            ))
            //生成回复列表数据
            it.floors?.forEachIndexed { _, floor ->
                //获取楼主的评论内容
                val reply = it.post?.get(floor.ground) ?: return@forEachIndexed
                //生成楼层评论数据
                val floorItems = buildFloorItems(it, reply, floor, false)
                total.addAll(floorItems)
            }
        }
        return total
    }



    //解析评论分页内容
    private fun parsePageItems(model: PostModel2?): List<Any> {
        // A header row is added only while cursor is null, that is, on a first page. After the
        // first floor's rows, one ad row keyed by AdConfig.nextReplyForumId is added unless the
        // forum is a PK type. If floor 0's ground pid is missing from post, that floor returns
        // before the index check and no ad row appears. An empty or incomplete first page yields a
        // single UidModel row; an empty later page yields nothing and leaves cursor unchanged.
        val total = arrayListOf<Any>()
        model?.takeIf { !it.post.isNullOrEmpty() &&
                !it.floors.isNullOrEmpty() &&
                !it.user.isNullOrEmpty() }
            ?.also {

            //当游标为空时，才会加载标题
            if (cursor == null) {
                //添加标题
                total.add(buildHeader())
            }
            //生成回复列表数据
            it.floors?.forEachIndexed { idx, floor ->
                //获取楼主的评论内容
                val reply = it.post?.get(floor.ground) ?: return@forEachIndexed
                //生成楼层评论数据
                val floorItems = buildFloorItems(it, reply, floor, true)
                total.addAll(floorItems)

                //间位置广告
                if (idx == 0) {
                    //广告相关
                    AdConfig.nextReplyForumId()
                        ?.takeUnless {
                            ForumTopicModel.isPkType(topicLive.value?.forumType ?: 0)
                        }
                        ?.let { key ->
                            total.add(FilterOption().let { op ->
                                op.text = key
                                op
                            })
                        }
                }
            }
            //更新分页游标
            cursor = it.pos
        } ?: kotlin.run {
            //列表为空，则插入UID标记
            if (cursor == null) {
                total.add(UidModel(topicLive.value?.forumUid))
            }
        }
        return total
    }

    //构建楼层的列表数据
    private fun buildFloorItems(model: PostModel2, reply: ReplyToMeModel,
                                floor: PostFloor, splitFirst: Boolean): List<Any> {
        // Emits the floor row, then its nested replies, then one PostStatus row. Acceptance is
        // offered only when the viewer is the topic owner (forumUid), is not the reply's author,
        // and the topic's isGoodAnswer is exactly false. A null topic or a null flag leaves it
        // off.
        val allItems = arrayListOf<Any>()
        //楼层数据
        val floorItem = buildFloorItem(model.user, reply, floor, splitFirst)
        allItems.add(floorItem)
        //回帖数据
        fillReplies(floor, model.user, model.post, allItems, floorItem)
        //构建状态数据
        allItems.add(

            //是否可采纳
            PostStatus(AdmirePost(reply, AccountHelper.getUid(getApplication<Application>()) != reply.uid &&
                    AccountHelper.getUid(getApplication<Application>()) == topicLive.value?.forumUid &&
                    topicLive.value?.isGoodAnswer == false),
                parseActionModel(reply))
        )
        return allItems
    }

    /**
     * Each entry of floor.list is a pid looked up in post, and missing ones are skipped. Only the
     * second entry gets bottom = true, and only when the list has at least two entries and num
     * exceeds 2. For example, num 5 with three entries marks index 1, while num 2 marks none.
     * Every built item goes both into floorItem.list and into allItems.
     */
    private fun fillReplies(floor: PostFloor, user: Map<String, UserInfo>?,
                            post: Map<String, ReplyToMeModel>?,
                            allItems: MutableList<Any>, floorItem: ReplyItem) {
        val listSize = floor.list?.size ?: 0
        //楼层数据
        floor.list?.forEachIndexed { idx, uid ->
            val splitFirst = floor.num != null && listSize >= 2 && idx == 1 &&
                    (floor.num?.toInt() ?: 0) > 2
            //查询楼层数据
            val replyModel = post?.get(uid) ?: return@forEachIndexed
            //查询楼层的用户
            val replyUser = user?.get(replyModel.uid)
            var quoteUser: UserInfo? = null
            // A target user is shown only when the reply quotes something other than the floor's
            // ground post. It is cleared again when that user is the replier.
            if (floor.ground != replyModel.quote_pid) {
                quoteUser = user?.get(replyModel.quote_uid)
                //判断引用的uid是否一致
                letBoth(replyUser?.uid, quoteUser?.uid) { uid, tUid ->
                    if (uid == tUid) {
                        quoteUser = null
                    }
                }
            }
            //构建楼中楼数据
            val replyItem = ReplyToMeItem(
                model = replyModel,
                parent = floorItem,
                user = replyUser,
                toUser = quoteUser,
                bottom = splitFirst,
                num = floor.num?.toInt() ?: 0,
                isMyQuote = floorItem.isMyQuote,
                isAuth = replyModel.uid == topicLive.value?.forumUid
            )
            //存储楼中楼的parent
            floorItem.list?.add(replyItem)
            //回帖数据
            allItems.add(replyItem)
        }
    }

    /**
     * isSofaTie mirrors splitFirst, so it is true for page floors and false for detail floors.
     * list starts empty, and fillReplies appends the nested items to it.
     */
    private fun buildFloorItem(user: Map<String, UserInfo>?,
                               reply: ReplyToMeModel,
                               floor: PostFloor,
                               splitFirst: Boolean): ReplyItem {
        val floorUser = user?.get(reply.uid)
        return ReplyItem(
            model = reply,
            user = floorUser,
            list = arrayListOf(),
            num = floor.num,
            isMyQuote = quotePid == reply.pid && UserInfoPrefs.getUid(getApplication<Application>()) == reply.uid,
            isAuth = reply.uid == topicLive.value?.forumUid,
            isSofaTie = splitFirst
        )
    }


}
