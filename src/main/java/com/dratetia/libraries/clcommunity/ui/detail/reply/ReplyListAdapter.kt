/*
 * Drives the reply list of a topic detail screen. One flat item list holds section markers, header
 * entries, reply floors, their nested replies and action rows, and each model class is bound to
 * its own provider. Three view models scoped to the hosting fragment feed it: request errors are
 * shown through TipsUtils, reply events go to a no-op handler, and each successful delete from the
 * manage view model rewrites the matching floor or reply in place. Public methods change items
 * first and then post notify calls with getPosition results, not raw item indices. addHeaderItems
 * places the two section markers that the header, reply and lookup methods rely on.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import account.AccountHelper
import com.dratetia.libraries.clcommunity.extra.RequestResult
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver as EventObserver
import com.dratetia.libraries.clcommunity.extra.result.ViewState as NetworkState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.EmptyResult as AllRepliesType
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyAction as ReplyBottomModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem as ReplyFloorModel
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatus as ReplyFooterModel
import com.dratetia.libraries.clcommunity.model.dratetia.AdmirePost as ReplyGoodAnswerModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle as ReplyHeaderModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem as ReplyModel
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.response.UidModel as NoReplyModel
import com.dratetia.libraries.clcommunity.ui.detail.reply2.ReplyAdapter as ReplyMoreProvider
import com.dratetia.libraries.clcommunity.ui.detail.reply2.TopicReplyAdapter as ReplyProvider
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyForumViewModel as ForumReplyViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel as ReplyManagerViewModel
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ReplyViewModel
import com.dratetia.libraries.clcommunity.ui.item.ReplyMoreModel
import com.dratetia.libraries.clcommunity.ui.item.SectionMarker
import com.dratetia.libraries.clcommunity.ui.item.TopicHeaderModel
import com.dratetia.libraries.clcommunity.ui.item.related.RelatedItemModel
import com.dratetia.libraries.clcommunity.ui.ad.RecommendAdapter as MainPostProvider
import com.dratetia.libraries.clcommunity.ui.provider.RelatedItemProvider
import com.dratetia.libraries.clcommunity.ui.ad.TopicActionAdapter as ReplyBottomProvider
import com.dratetia.libraries.clcommunity.ui.ad.HotCommentTitleAdapter as ReplyHeaderProvider
import com.dratetia.libraries.clcommunity.ui.provider.TopicHeaderProvider
import com.dratetia.libraries.clcommunity.util.ForumPermission as PermissionUtils
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter
import com.dratetia.libraries.clui.adapter.holder.divider.DividerModel
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog as LoadingDialog
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * init binds each model class to its provider and starts the observers. The methods keep the list
 * in step with posting, deleting, renaming and header swaps.
 */
open class ReplyListAdapter(private val fragment: Fragment) : HeaderFooterAdapter<Any>() {

    /**
     * Obtained through the fragment's ViewModel store, so other code that asks the same fragment
     * for this class shares this instance.
     */
    protected val replyViewModel: ReplyViewModel =
        ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    /**
     * Read only in addReply, where its current replyForum value decides whether a new reply is
     * offered as good answer.
     */
    private val forumViewModel: ForumReplyViewModel =
        ViewModelProviders.of(fragment).get(ForumReplyViewModel::class.java)

    /**
     * Only repositoryState is used; each successful state carries the tid and pid of a reply to
     * mark as deleted.
     */
    private val stateViewModel: ReplyManagerViewModel =
        ViewModelProviders.of(fragment).get(ReplyManagerViewModel::class.java)

    init {

        LoadingDialog(fragment.context)

        // Items whose class is not registered directly are rerouted by getItemClass: bottom
        // replies go to the ReplyMoreModel binding and section markers go to the divider binding.
        register(BaseMainModel::class.java, MainPostProvider())
        register(TopicHeaderModel::class.java, TopicHeaderProvider(fragment))
        register(RelatedItemModel::class.java, RelatedItemProvider(fragment))
        register(ReplyHeaderModel::class.java, ReplyHeaderProvider())
        register(ReplyModel::class.java, ReplyProvider())
        register(ReplyBottomModel::class.java, ReplyBottomProvider(fragment))
        register(ReplyMoreModel::class.java, ReplyMoreProvider(fragment))
        register(DividerModel::class.java, com.dratetia.libraries.clui.adapter.holder.divider.DividerBinder())

        replyViewModel
            .requestResult()
            .observe(fragment, EventObserver {
                // Error results show their own message, and network errors show a fixed
                // connection-failure text. Every other result, success included, shows nothing.
                if (it is RequestResult.Error) {
                    TipsUtils.show(this.fragment.context, it.message)
                } else if (it is RequestResult.NetworkError) {
                    TipsUtils.show(this.fragment.context, "网络连接失败")
                }
            })

        // Reply events are observed but handed to NoOpDetailHandler, so no action follows from
        // them here.
        replyViewModel
            .replyEvent()
            .observe(fragment, EventObserver(NoOpDetailHandler)
            )

        stateViewModel.repositoryState.observe(fragment, Observer{

            // A null state or any status other than SUCCESS is skipped, so a failed or pending
            // delete leaves the row unchanged.
            if (it != null && it.networkState.status == NetworkState.Status.SUCCESS) {
                val tid: String = it.tid
                val pid: String = it.pid
                markReplyDeleted(pid, tid)
            }
        })
    }

    // 将匹配的评论或回复标记为已删除
    fun markReplyDeleted(pid: String, tid: String) {
        // Iterates a copy and stops at the first floor or reply whose pid and tid both match, so
        // at most one item is rewritten. Type "1" is the value addReply checks before it offers
        // management actions.
        for (item in items.toList()) {
            if (item is ReplyFloorModel) {
                if (item.model.pid == pid && item.model.tid == tid) {
                    val position = getPosition(item)
                    item.model.type = "1"
                    item.model.content = "【该评论已被删除】"
                    notifyItemChanged(position)
                    // 同时清除该评论的操作按钮
                    for (i in items.indexOf(item) + 1 until items.size) {
                        val element = items[i]
                        if (element is ReplyBottomModel) {
                            if (element.model.pid == pid && tid == element.model.tid) {
                                element.name = ""
                                element.action = 3
                                val itemClassPosition = getPosition(element)
                                notifyItemChanged(itemClassPosition)
                                break
                            }
                        }
                    }
                    break
                }
            } else if (item is ReplyModel) {
                if (item.model.pid == pid && item.model.tid == tid) {
                    val positionAt = getPosition(item)
                    item.model.type = "1"
                    item.model.content = "【该回复已被删除】"
                    // A nested reply also loses toUser, the user that addReply records when
                    // someone answers another person's reply.
                    item.toUser = null
                    notifyItemChanged(positionAt)
                    break
                }
            }
        }
    }

    /**
     * Flips is_wonder on the first action row matching pid and tid: 1 - 0 gives 1, and 1 - 1 gives
     * 0. Only the model changes; no notify call is made.
     */
    fun toggleWonder(pid: String, tid: String) {
        for (item in items) {
            if (item !is ReplyBottomModel) {
                continue
            }
            if (item.model.pid==pid && item.model.tid==tid ) {
                item.model.is_wonder = 1 - item.model.is_wonder
                break
            }
        }
    }

    /**
     * Keeps everything up to and including the Replies marker, drops every later item, then
     * appends list. Example: 10 items with the marker at index 3 give start 4, and 6 items are
     * removed and notified from position 5 when a header view exists. Without the marker, indexOf
     * gives -1, start becomes 0 and the whole list is cleared.
     */
    fun replaceRepliesAfterHeader(list: List<Any>) {
        val replyHeaderPosition = items.indexOf(SectionMarker.Replies.instance)
        val start = replyHeaderPosition + 1
        val end = items.size

        val iterator = items.listIterator(start)
        var itemsCount = items.size - start

        for (i in 0 until itemsCount) {
            iterator.next()
            iterator.remove()
        }

        // end was read before the removal, so end - start equals the number of removed items.
        itemsCount = end - start
        // adapter positions: the removed rows start at item start, one further on with the header view
        notifyItemRangeRemoved(if (hasHeader()) start + 1 else start, itemsCount)

        appendItems(list)
    }

    /**
     * Walks backward from the Header marker's index to 0, removing BaseMainModel and
     * TopicHeaderModel entries, then puts headerResources at the front. A missing marker gives -1,
     * so nothing is removed. A null or empty headerResources inserts nothing.
     */
    fun replaceHeaderItems(headerResources: List<Any>?) {
        var footerPosition = items.indexOf(SectionMarker.Header.instance)
        val end = items.size

        var feedModel: BaseMainModel?
        var header: TopicHeaderModel?

        while (footerPosition >= 0) {
            if (end > footerPosition) {
                feedModel = items[footerPosition] as? BaseMainModel
                feedModel?.let {
                    val itemClassPosition = getPosition(it)
                    items.remove(it)
                    notifyItemRemoved(itemClassPosition)
                }

                // The same slot is read again because removing a BaseMainModel shifts the next
                // item into this index.
                header = items[footerPosition] as? TopicHeaderModel
                header?.let {
                    val itemClassPosition = getPosition(it)
                    items.remove(it)
                    notifyItemRemoved(itemClassPosition)
                }
            }
            footerPosition--
        }

        if (headerResources != null && headerResources.isNotEmpty()) {
            items.addAll(0, headerResources)
            notifyItemRangeInserted(1, headerResources.size)
        }
    }

    /**
     * Adds the Header and Replies markers as the first two items, only when Header is absent, so
     * repeated calls add nothing.
     */
    fun addHeaderItems() {
        if (!items.contains(SectionMarker.Header.instance)) {
            items.add(0, SectionMarker.Header.instance)
            items.add(1, SectionMarker.Replies.instance)
            notifyItemRangeInserted(1, 2)
        }
    }

    /**
     * A ReplyModel flagged bottom binds with the ReplyMoreModel provider, and both SectionMarker
     * kinds bind as dividers. Everything else uses the default lookup.
     */
    override fun getItemClass(item: Any): Class<*> {
        val reply = item as? ReplyModel
        if (reply != null && reply.bottom) {
            return ReplyMoreModel::class.java
        }
        if (item is SectionMarker) {
            return DividerModel::class.java
        }
        return super.getItemClass(item)
    }

    /**
     * An empty or "0" quote_pid makes the reply a new floor with an action row under the
     * all-replies header, and the header is created if needed. Any other quote_pid nests the reply
     * under the floor that owns the quoted floor or reply. If nothing matches, no item is added,
     * but the placeholder is still removed.
     */
    fun addReply(
        model: ReplyToMeModel, userInfo: UserInfo,
        topic: ForumTopicModel?
    ) {
        // The placeholder is matched by equality with a fresh NoReplyModel for the topic uid. Its
        // position is read before removal, so the notify targets the row it held.
        val headerPosition =
            getPosition(NoReplyModel(topic?.uid))
        if (items.remove(NoReplyModel(topic?.uid))) {
            notifyItemRemoved(headerPosition)
        }
        if (TextUtils.isEmpty(model.quote_pid) || model.quote_pid == "0") {
            var replyHeaderPosition:Int = -1;
            for ((index, item) in items.withIndex()) {
                item as? ReplyHeaderModel ?: continue
                if (item.type == AllRepliesType) {
                    replyHeaderPosition = index
                }
            }

            val position: Int
            if (replyHeaderPosition == -1) {
                var replyHeaderModel =
                    ReplyHeaderModel("全部回复", "1条回复", AllRepliesType)
                // 带 0x100 标记的帖子使用“回答”文案
                if (topic != null && (topic.type and 0x100) > 0)
                    replyHeaderModel =
                        ReplyHeaderModel("全部回答", "1条回答", AllRepliesType)
                items.add(replyHeaderModel)
                position = getPosition(replyHeaderModel)
                notifyItemInserted(position)
                val previous = position - 1
                // The row before the new header is refreshed with the "ignore" payload, clamped to
                // 0 when the header is first.
                notifyItemChanged(if (previous <= 0) 0 else previous, "ignore")
            } else {
                position = replyHeaderPosition + 1
            }

            //添加到回复的第一个位置
            val floor = ReplyFloorModel(
                model,
                userInfo,
                ArrayList(),
                0,
                false,
                model.uid == topic?.uid
            )
            // The floor's last flag is true when the reply's author is the topic's author.
            items.add(position, floor)
            notifyItemInserted(getPosition(floor))

            val accid = AccountHelper.getUid(fragment.context)
            val forumModel = forumViewModel.replyForum.value as? ReplyForumModel
            // True only when the viewer is not the reply's author, equals forumUid, the forum
            // model is loaded, and the forum has no good answer yet. Example: account 5, author 7,
            // forumUid 5 and isGoodAnswer false give true; account 7 gives false.
            val modelIsGoodAnswer = ReplyGoodAnswerModel(
                model,
                accid != model.uid && accid == forumModel?.forumUid && forumModel != null && !forumModel.isGoodAnswer
            )

            //添加操作按钮
            val myPostReplyBottomModel = ReplyBottomModel(model, 3, false, topic?.uid)

            // Type "1" replies keep the constructor's action 3. Otherwise the first passing check
            // wins: isCurrentUserModerator gives 1, isModeratorOf for the topic uid gives 5, and
            // one's own reply gives 2 with a delete label.
            if (model.type != "1") {
                if (PermissionUtils.isCurrentUserModerator(fragment.activity)) {
                    myPostReplyBottomModel.name = "管理"
                    myPostReplyBottomModel.action = 1
                } else if (PermissionUtils.isModeratorOf(
                        fragment.activity,
                        topic?.uid
                    )
                ) {
                    myPostReplyBottomModel.name = "管理"
                    myPostReplyBottomModel.action = 5
                } else if (model.uid == AccountHelper.getUid(fragment.activity)) {
                    myPostReplyBottomModel.name = "删除"
                    myPostReplyBottomModel.action = 2
                }
            }
            val actionModel = ReplyFooterModel(
                modelIsGoodAnswer,
                myPostReplyBottomModel
            )

            items.add(position + 1, actionModel)
            notifyItemInserted(getPosition(actionModel))

        } else {
            // Iterates a copy because items grows inside the loop. The first floor or reply whose
            // pid equals quote_pid wins.
            for (item in items.toList()) {
                if (item is ReplyFloorModel) {
                    if (model.quote_pid == item.model.pid) {
                        val reply = ReplyModel(
                            model,
                            item,
                            userInfo,
                            null,
                            false,
                            item.num ?: 0,
                            false,
                            model.uid == topic?.uid
                        )
                        // The reply goes first in the floor's own list and into items at the
                        // floor's getPosition result, then the floor's reply counts are raised.
                        item.list.add(0, reply)
                        val position =
                            getPosition(item)
                        items.add(position, reply)
                        notifyItemInserted(
                            getPosition(
                                reply
                            )
                        )
                        bumpReplyNum(item.list,model.ppid)
                        break
                    }
                } else if (item is ReplyModel) {
                    if (model.quote_pid == item.model.pid) {
                        var hints: UserInfo? = null
                        val parent = item.parent
                        // Answering someone else's reply records that user as the hint, while
                        // answering one's own reply leaves it null. Either way the new reply
                        // attaches to the parent floor, not to the quoted reply.
                        if (userInfo.uid != item.user?.uid) {
                            hints = item.user
                        }
                        val reply =
                            ReplyModel(model, parent, userInfo, hints, false, parent.num ?: 0, false, model.uid == topic?.uid)
                        parent.list.add(0, reply)
                        val position =
                            getPosition(parent)
                        items.add(position, reply)
                        notifyItemInserted(
                            getPosition(
                                reply
                            )
                        )
                        bumpReplyNum(parent.list,model.ppid)
                        break
                    }
                }
            }
        }
    }

    // 累加同一楼层下的回复数，并刷新底部的“更多”项
    private fun bumpReplyNum(list:List<ReplyModel>,ppid:String?){
        // Adds one to num on each reply whose ppid matches, from index 0 up to and including the
        // first bottom reply, which alone gets the "num" payload. Example: with three replies and
        // bottom at index 1, indices 0 and 1 change and index 2 is skipped. A null ppid matches
        // replies whose ppid is null.
        val size = list.size - 1
        if (size < 0) {
            return
        }
        var i = 0
        while (true) {
            val element = list[i]
            if(element.model.ppid==ppid){
                element.num+=1
            }
            if (element.bottom) {
                notifyItemChanged(getPosition(element), "num")
                break
            } else if (i == size) {
                break
            }
            i++
        }
    }

    /**
     * Renames matching floor authors, reply authors and reply toUsers with the "nick" payload. A
     * reply matching both its author and its toUser is notified twice.
     */
    fun updateNick(nick: String, uid: String) {
        for (item in items) {
            if (item is ReplyFloorModel) {
                val floor = item as ReplyFloorModel
                if (floor.user?.uid == uid) {
                    floor.user?.nick = nick
                    notifyItemChanged(getPosition(floor), "nick")
                }
            } else if (item is ReplyModel) {
                val reply = item
                if (reply.user?.uid == uid) {
                    reply.user?.nick = nick
                    notifyItemChanged(getPosition(reply), "nick")
                }
                if (reply.toUser?.uid == uid) {
                    reply.toUser?.nick = nick
                    notifyItemChanged(getPosition(reply), "nick")
                }
            }
        }
    }

    /**
     * Returns the adapter position of the first floor whose pid equals pId, or the Replies
     * marker's position otherwise. Nested replies are not searched.
     */
    fun findPositionByPid(pId: String): Int {
        for (i in 0 until items.size) {
            val item = items[i]
            val floor = item as? ReplyFloorModel
            if (floor?.model?.pid == pId) {
                return getPosition(item)
            }
        }
        return getPosition(SectionMarker.Replies.instance)
    }
}
