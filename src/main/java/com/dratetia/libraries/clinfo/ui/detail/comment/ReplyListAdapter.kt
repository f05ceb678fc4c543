/*
 * Renders a post detail page as one RecyclerView list: author header, article web content, replies
 * and sub-replies, action bars, recommendation cards, tags and ad slots, each model class bound to
 * its own provider. The init block also observes LiveData from three activity-scoped ViewModels
 * (admire, adopt, delete, follow and unfollow results), finds the matching items, changes them in
 * place and notifies only those rows, often with a payload string. Callers fill the list through
 * setItems or insertItems, add a newly sent reply through addReply, and turn ad binding on with
 * setEnabled(true). They tear down the two web view providers through onFinish and onDestroy.
 */
package com.dratetia.libraries.clinfo.ui.detail.comment

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.bundle.FollowEvent
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.model.ClInfoEditorTitleModel
import com.dratetia.libraries.clinfo.model.ClInfoTagsModel
import com.dratetia.libraries.clinfo.model.ClInfoWebTitleModel
import com.dratetia.libraries.clinfo.model.ClInfoWebUrlModel
import com.dratetia.libraries.clinfo.model.HtmlItem
import com.dratetia.libraries.clinfo.model.RelevantCarModel
import com.dratetia.libraries.clinfo.model.RequestState
import com.dratetia.libraries.clinfo.model.SecondCarModel
import com.dratetia.libraries.clinfo.model.TitleModel
import com.dratetia.libraries.clinfo.list.state.LoadResult
import com.dratetia.libraries.clinfo.model.EmptyModel
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.NoPostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostDetailResponse
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clinfo.ui.detail.info.AdmireResult
import com.dratetia.libraries.clinfo.ui.detail.info.AdoptResult
import com.dratetia.libraries.clinfo.ui.detail.provider.AdProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ClInfoWebUrlProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationAdTopProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationWebViewProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.MixedAdProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyCountProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ShareProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.TagsProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.TopicReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.UserInfoProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.WebUrlTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ActionProvider2
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.RecommendProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.RecommendTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.SendCarListProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.carcards.UsedCarRecommendProvider
import com.dratetia.libraries.clinfo.ui.detail.reply.DetailViewModel2
import com.dratetia.libraries.clinfo.ui.detail.reply.PostActionViewModel
import com.dratetia.libraries.clinfo.ui.detail.reply.ReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.share.PostAction
import com.dratetia.libraries.clinfo.utils.AdminPermissions
import com.dratetia.libraries.clinfo.utils.ArticleRenderer
import com.dratetia.libraries.clinfo.utils.CallbackObserver
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clchelunhelper.common.UserInfoLoader
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clutils.util.ClutilsCheck
import account.AccountHelper
import org.greenrobot.eventbus.EventBus

/**
 * The activity serves as the ViewModel scope, the LiveData lifecycle owner and the context for
 * every provider; the toolbar is only passed on to the top ad provider and may be null.
 */
class ReplyListAdapter(
    private val activity: FragmentActivity,
    private val toolbar: ClToolbar?
) : HeaderFooterAdapter<Any>() {

    /**
     * Kept as fields, not registered inline, because showTemplate, bindDismiss, onFinish and
     * onDestroy call into these two providers later.
     */
    private val informationWebViewProvider = InformationWebViewProvider(activity)
    private val webUrlProvider = ClInfoWebUrlProvider(activity)
    /**
     * ViewModelProviders.of(activity) returns the same instances to any fragment of this activity,
     * so results posted elsewhere on the page reach the observers below.
     */
    private val actionViewModel =
        ViewModelProviders.of(activity).get(ReplyViewModel::class.java)
    private val replyEventViewModel = ViewModelProviders.of(activity).get(PostActionViewModel::class.java)
    private val followViewModel =
        ViewModelProviders.of(activity).get(DetailViewModel2::class.java)

    private val tipsHelper = TipsDialog(activity)

    /**
     * Gates the three ad providers: while false their bind calls return before doing anything, and
     * setEnabled rebinds every row once the flag flips.
     */
    private var enabled = false

    init {
        // Each model class maps to one provider; getItemClass can send an item to another class's
        // provider before this lookup.
        register(ClInfoEditorTitleModel::class.java, UserInfoProvider(activity))
        register(PostModel2::class.java, ReplyProvider(activity))
        register(PostReply::class.java, TopicReplyProvider())
        register(ReplyPlaceholder::class.java, ReplyCountProvider(activity))
        register(ActionModel::class.java, ActionProvider2(activity))
        register(PostPlaceholder::class.java, NoPostProvider())
        register(ReplyTitle::class.java, ReplyTitleProvider())
        register(HtmlItem::class.java, informationWebViewProvider)
        register(ShareProvider.ShareItem::class.java, ShareProvider(activity))
        register(ClInfoWebUrlModel::class.java, webUrlProvider)
        register(ClInfoWebTitleModel::class.java, WebUrlTitleProvider())
        register(TitleModel::class.java, RecommendTitleProvider())
        register(
            RelevantCarModel::class.java,
            UsedCarRecommendProvider()
        )
        register(
            DetailRecommendModel::class.java,
            RecommendProvider()
        )
        register(
            SecondCarModel::class.java,
            SendCarListProvider()
        )
        // The ad, request-state and top-ad providers are wrapped in anonymous subclasses whose
        // only change is the early return on enabled.
        register(AdSlot::class.java, object : MixedAdProvider(activity) {
            override fun onBindViewHolder2(holder: MixedAdViewHolder, item: AdSlot) {
                if (!enabled) {
                    return
                }
                super.onBindViewHolder2(holder, item)
            }
        })
        register(RequestState::class.java, object : AdProvider(activity) {
            override fun onBindViewHolder2(holder: AdViewHolder, item: RequestState) {
                if (!enabled) {
                    return
                }
                super.onBindViewHolder2(holder, item)
            }
        })
        register(EmptyModel::class.java, object : InformationAdTopProvider(activity, toolbar) {
            override fun onBindViewHolder2(holder: AdTopHolder, informationAdTop: EmptyModel) {
                if (!enabled) {
                    return
                }
                super.onBindViewHolder2(holder, informationAdTop)
            }
        })
        register(ClInfoTagsModel::class.java, TagsProvider())

        // Admire toggle: for the ActionModel with the same pid and tid, stores the result code as
        // the admired flag and moves the count by one. For example "5" becomes "6" when code is 1
        // and "4" otherwise; "0" stays "0", so the count never goes below zero.
        actionViewModel.getPostLiveData().observe(activity, Observer<AdmireResult> { result ->
            if (result == null) return@Observer
            items.forEach { action ->
                if (action is ActionModel && action.pid == result.pid && action.tid == result.tid) {
                    action.model?.admired = result.code

                    // A null or non-numeric admires string counts as 0, so a successful admire
                    // then writes "1".
                    val parseInt = try {
                        Integer.parseInt(action.model?.admires)
                    } catch (e: Exception) {
                        0
                    }

                    if (result.code == 1) {
                        action.model?.admires = (parseInt + 1).toString()
                    } else if (parseInt != 0) {
                        action.model?.admires = (parseInt - 1).toString()
                    } else {
                        action.model?.admires = parseInt.toString()
                    }
                    // The "admire" payload lets the provider do a partial rebind of that row
                    // instead of a full one.
                    notifyItemChanged(getPosition(action), "admire")
                }
            }
        })

        // Adopt result: code 1 marks the matching PostModel2 as the good answer, code 2 shows the
        // message as a failure tip when it is not empty, and any other code opens a confirm
        // dialog.
        actionViewModel.getStatusLiveData().observe(activity, Observer<AdoptResult> { result ->
            if (result == null) return@Observer
            if (result.code == 1) {
                items.forEach { post ->
                    if (post is PostModel2 && post.model.pid == result.pid && post.model.tid == result.tid) {
                        post.model.good_answer = result.code
                        var parseInt = 0
                        try {
                            parseInt = Integer.parseInt(post.model.admires)
                        } catch (e: Exception) {
                        }

                        // This runs only inside the code 1 branch, so only the first arm is taken
                        // and the count rises by one, for example "3" to "4".
                        post.model.admires = if (result.code == 1) {
                            (parseInt + 1).toString()
                        } else if (parseInt != 0) {
                            (parseInt - 1).toString()
                        } else {
                            (parseInt + 0).toString()
                        }

                        notifyItemChanged(getPosition(post), "adoptCI")
                    }
                }
            } else if (result.code == 2) {
                NullSafeUtils.ifNotEmpty(result.msg) {
                    tipsHelper.showFailure(it)
                }
            } else {
                // The dialog always has the cancel button; the confirm button appears only when
                // data.if_continue is 1. After login it calls deletePost with tid and pid, and the
                // !! throws if either is null.
                val builder =
                    DialogFactory.createBuilder(activity).setMessage(result.msg).setNegativeButton("取消", null)
                if (result.data != null && result.data.if_continue == 1) {
                    builder.setPositiveButton("采纳") { _, _ ->
                        LoginUtils.loginWithSuccess(activity) {
                            actionViewModel.deletePost(result.tid!!, result.pid!!)
                        }
                    }
                } else {
                    builder.setNegativeButton("确定", null)
                }
                builder.show()
            }
        })

        // Only a SUCCESS status of the edit action changes the list; other states are ignored
        // here.
        replyEventViewModel.editState.observe(activity, Observer<PostAction> { action ->
            if (action == null) {
                return@Observer
            }
            if (action.networkState.status == LoadResult.ResourceStatus.SUCCESS) {
                val tid = action.tid
                val pid = action.pid
                markReplyDeleted(pid, tid)
            }
        })

        // 点赞状态变化,刷新点赞用户列表
        followViewModel.admireEvents.observe(activity, CallbackObserver { event ->
            items.forEachIndexed { index, any ->
                if (any is PostDetailResponse.PostDetailData && any.topic.tid == event.name) {
                    // When enabled, the current user's profile from UserInfoLoader goes to the
                    // front of admire_users, with a new list created if it is empty. Otherwise the
                    // first entry whose uid matches the logged-in account is removed. The topic is
                    // matched by comparing its tid to event.name.
                    if (event.enabled) {
                        NullSafeUtils.ifNotEmpty(any.admire_users, {
                            any.admire_users.add(0, UserInfoLoader.loadUserInfo(activity))
                        }, {
                            any.admire_users = ArrayList()
                            any.admire_users.add(UserInfoLoader.loadUserInfo(activity))
                        })
                    } else {
                        NullSafeUtils.ifNotEmpty(any.admire_users) {
                            val iterator = it.iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (next.uid == AccountHelper.getUid(activity)) {
                                    iterator.remove()
                                    break
                                }
                            }
                        }
                    }
                    // No payload here, so the whole row rebinds and redraws the admire user list.
                    notifyItemChanged(index)
                }
            }
        })

        // 关注状态变化,刷新列表
        followViewModel.followStatus.observe(activity, Observer<LoadResult> { result ->
            when (result.status) {
                // Every ClInfoEditorTitleModel in the list is set to following, not only one with
                // a given uid. A FollowEvent carrying that user's uid, or an empty string when
                // user is null, goes out on EventBus for other screens.
                LoadResult.ResourceStatus.SUCCESS -> {
                    tipsHelper.dismiss()
                    items.forEachIndexed { position, any ->
                        if (any is ClInfoEditorTitleModel) {
                            any.user?.is_following = 1
                            notifyItemChanged(position)
                            EventBus.getDefault().post(FollowEvent("", 1, any.user?.uid ?: ""))
                        }
                    }
                }
                // A non-null error means the request itself failed, shown as a network error;
                // otherwise the server message is shown.
                LoadResult.ResourceStatus.FAILED -> {
                    if (result.error != null) {
                        tipsHelper.showNetworkError()
                    } else {
                        tipsHelper.showFailure(result.message)
                    }
                }
                else -> {
                    // Loading and any other status just dismiss the tip dialog.
                    tipsHelper.dismiss()
                }
            }
        })
        // 取关关注状态变化,刷新列表
        followViewModel.unFollowStatus.observe(activity, Observer<LoadResult> { result ->
            when (result.status) {
                // Mirrors the follow observer with is_following set to 0 and a FollowEvent
                // carrying 0.
                LoadResult.ResourceStatus.SUCCESS -> {
                    tipsHelper.dismiss()
                    items.forEachIndexed { position, any ->
                        if (any is ClInfoEditorTitleModel) {
                            any.user?.is_following = 0
                            notifyItemChanged(position)
                            EventBus.getDefault().post(FollowEvent("", 0, any.user?.uid ?: ""))
                        }
                    }
                }
                LoadResult.ResourceStatus.FAILED -> {
                    if (result.error != null) {
                        tipsHelper.showNetworkError()
                    } else {
                        tipsHelper.showFailure(result.message)
                    }
                }
                else -> {
                    tipsHelper.dismiss()
                }
            }
        })
    }

    /**
     * Releases the web view provider and clears the web view client of the URL provider; onFinish
     * destroys both web views instead.
     */
    fun onDestroy() {
        informationWebViewProvider.release()
        webUrlProvider.clearWebViewClient()
    }

    /**
     * Returns the adapter position of the first ReplyTitle so callers can jump to the reply
     * section. Without one it falls back to itemCount - 1, the last row, or -1 when the adapter is
     * empty.
     */
    fun getHeaderPosition(): Int {
        var position: Int = itemCount - 1
        items.forEach {
            if (it is ReplyTitle) {
                return getPosition(it)
            }
        }
        return position
    }

    fun onFinish() {
        informationWebViewProvider.destroyWebView()
        webUrlProvider.destroyWebView()
    }

    /**
     * Unlike the follow observers, this changes only header items whose user uid equals the given
     * uid.
     */
    fun updateFollowing(isFollowing: Int, uid: String) {
        items.forEachIndexed { index, any ->
            if (any is ClInfoEditorTitleModel) {
                if (any.user?.uid == uid) {
                    any.user?.is_following = isFollowing;
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Replaces the whole backing list and rebinds everything; no diffing is done.
     */
    override fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Iterates a snapshot from toList() so the loop does not walk the live list while rows are
     * being changed. A matching top-level reply gets type "1" and deleted-comment text, and its
     * action bar is reduced to action 3 with an empty name. That is the same state addReply gives
     * a bar with no delete or manage option.
     */
    fun markReplyDeleted(pid: String, tid: String) {
        items.toList().forEach {
            if (it is PostModel2) {
                if (it.model.pid == pid && it.model.tid == tid) {
                    var p: Int = getPosition(it)
                    it.model.type = "1"
                    it.model.content = "【该评论已被删除】"
                    notifyItemChanged(p, "del")
                    val size = items.size
                    // 向后查找该评论对应的操作栏
                    while (p <= size) {
                        val action = items[p - 1]
                        if (action is ActionModel) {
                            if (action.pid == pid && tid == action.tid) {
                                action.name = ""
                                action.action = 3
                                notifyItemChanged(getPosition(action))
                                break
                            }
                        }
                        p += 1
                    }
                }
            } else if (it is PostReply) {
                // A deleted sub-reply also loses its reply-to user, so the row no longer shows
                // whom it answered.
                if (it.model.pid == pid && it.model.tid == tid) {
                    val p = getPosition(it)
                    it.model.type = "1"
                    it.model.content = "【该回复已被删除】"
                    it.toUser = null
                    notifyItemChanged(p, "del")
                }
            }
        }
    }

    /**
     * Hands the article renderer and a dismiss callback to the web view provider, which binds the
     * HtmlItem row with them.
     */
    fun showTemplate(templateResolver: ArticleRenderer, dismiss: () -> Unit) {
        informationWebViewProvider.bind(templateResolver, dismiss)
    }

    /**
     * The URL provider calls this callback, typically to hide a loading view, once its page is
     * done.
     */
    fun bindDismiss(dismiss: () -> Unit) {
        webUrlProvider.setDismissCallback(dismiss)
    }

    /**
     * A ReplyToMeModel whose pid is "-2" is drawn by the EmptyModel (top ad) provider, and a
     * PostReply flagged bottom by the reply-count provider. Everything else falls back to the base
     * class lookup.
     */
    override fun getItemClass(item: Any): Class<*> {
        if (item is ReplyToMeModel && TextUtils.equals(item.pid, "-2")) {
            return EmptyModel::class.java
        }
        if (item is PostReply) {
            // A bottom PostReply is rendered as a reply-count row through ReplyCountProvider.
            if (item.bottom) {
                return ReplyPlaceholder::class.java
            }
        }
        return super.getItemClass(item)
    }

    /**
     * A placeholder equal to a new PostPlaceholder() is removed first, and position 1 is notified
     * as removed.
     */
    fun addReply(model: ReplyToMeModel, userInfo: UserProfile) {
        if (items.remove(PostPlaceholder())) {
            notifyItemRemoved(1)
        }

        // A quote_pid that is set and not "0" means the reply answers an existing one. Quoting a
        // top-level post nests the reply under that post. Quoting a sub-reply nests it under that
        // reply's parent and names the quoted author as target, unless that author is the current
        // user.
        if (!TextUtils.isEmpty(model.quote_pid) && model.quote_pid != "0") {
            items.toList().forEach {
                if (it is PostModel2) {
                    if (model.quote_pid == it.model.pid) {
                        addSubReply(model, userInfo, it, null)
                    }
                } else if (it is PostReply) {
                    if (model.quote_pid == it.model.pid) {
                        addSubReply(model, userInfo, it.parent, if (userInfo.uid == it.user?.uid) null else it.user)
                    }
                }
            }
        } else {
            // forEachIndexed does not stop early, so index ends at the last ReplyTitle of type
            // NoPostModel.
            var index = -1
            items.forEachIndexed { i, any ->
                if (any is ReplyTitle && any.type == NoPostModel) {
                    index = i
                }
            }

            // With no reply section yet, a section title reading one reply is appended, followed
            // by the post and its action bar, at the end of the list.
            if (index == -1) {
                val title = ReplyTitle("全部回复", "1条回复", NoPostModel)
                items.add(title)

                val l = PostModel2(model, userInfo, ArrayList(), 0)
                items.add(l)

                // The action bar starts with no option, action 3 and an empty name. The author's
                // own reply gets delete (2), and an admin gets manage (1), which wins because it
                // is checked second. Replies of type "1" keep no option.
                val a = ActionModel(model.tid, model.pid, "", 3, model.uid, model)
                if (model.type != "1") {
                    if (model.uid == AccountHelper.getUid(activity)) {
                        a.name = "删除"
                        a.action = 2
                    }
                    if (AdminPermissions.isAdmin(activity)) {
                        a.name = "管理"
                        a.action = 1
                    }
                }
                items.add(a)

                notifyItemInserted(getPosition(a))
                notifyItemInserted(getPosition(l))
                notifyItemInserted(getPosition(title))
            } else {
                // With a section present, the new post goes directly under its title and its
                // action bar directly under the post, so the newest reply shows first.
                val l = PostModel2(model, userInfo, ArrayList(), 0)
                items.add(index + 1, l)
                notifyItemInserted(getPosition(l))

                val a = ActionModel(model.tid, model.pid, "", 3, model.uid, model)
                if (model.type != "1") {
                    if (model.uid == AccountHelper.getUid(activity)) {
                        a.name = "删除"
                        a.action = 2
                    }
                    if (AdminPermissions.isAdmin(activity)) {
                        a.name = "管理"
                        a.action = 1
                    }
                }
                items.add(index + 1 + 1, a)
                notifyItemInserted(getPosition(a))
            }
        }
    }

    /**
     * The sub-reply is prepended both to the parent's own list and to the flat items right after
     * the parent row, so it shows as the parent's first child; its starting num comes from
     * post.num, or 0 when null.
     */
    private fun addSubReply(model: ReplyToMeModel, userInfo: UserProfile, post: PostModel2, toUser: UserProfile?) {
        val reply = PostReply(model, post, userInfo, toUser, false, post.num ?: 0)
        post.list.add(0, reply)

        val indexOf = items.indexOf(post)
        items.add(indexOf + 1, reply)
        notifyItemInserted(getPosition(reply))

        updateReplyNumbers(post.list, model.ppid)
    }

    /**
     * Adds one to num on each reply whose ppid matches, walking from the front. At the first
     * bottom reply it sends a "num" payload and stops, so replies after it are not counted. With
     * num values 2, 2, 2 and the third flagged bottom, all three become 3.
     */
    private fun updateReplyNumbers(list: List<PostReply>, ppid: String?) {
        for (reply in list) {
            if (reply.model.ppid == ppid) {
                reply.num = reply.num + 1
            }
            if (reply.bottom) {
                notifyItemChanged(getPosition(reply), "num")
                break
            }
        }
    }

    /**
     * The parameter shadows the items field, hence this.items below. Empty input and positions
     * past the end are ignored. With size 10, position 10 appends and 11 does nothing, while a
     * negative position makes addAll throw.
     */
    fun insertItems(items: List<Any>, position: Int) {
        if (ClutilsCheck.isEmpty(items)) return
        if (items.isEmpty()) return
        if (this.items.size < position) return
        this.items.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    /**
     * Stores the flag for the ad providers and rebinds all rows so ad slots bound while disabled
     * get filled.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }
}
