/*
 * Shows the forums of one category as a paged list, fetched 20 at a time with a `pos` cursor that
 * a refresh clears and each response advances. Tapping a row goes through `openForum`, which
 * branches on the row's bar type. Bar type 2 logs in and moves `topicId` into that forum. Bar type
 * 3 broadcasts the chosen forum and posts a `LabelValue` event. Any other bar type opens the forum
 * screen. `initList` reads the arguments and builds the adapter, and `initData` creates the API,
 * broadcast manager and dialog that loading and both the move and send paths use.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetia.libraries.clcommunity.api.ApiDratetiaBranonexCn
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder
import com.dratetia.libraries.clcommunity.model.forum.ForumPageModel
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.navigation.EventTracker
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumListAdapter
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.letBoth
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.cllistfragment.BaseListFragment
import com.branonex.libries.topic.event.LabelValue
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

class ForumCategoryFragment2 : BaseListFragment<ForumListAdapter>() {

    /**
     * Topic that a bar type 2 tap moves, read from the "topic_id" argument; only this class can
     * assign it.
     */
    var topicId: String? = null
        private set
    private var category: String? = null
    private var categoryId: String? = null
    /**
     * Only the value 1 makes `showCategories` turn the first forum of the first page into a header
     * row.
     */
    private var type = 1
    /**
     * Paging cursor sent with every request. `onRefresh` sets it to null, and `showCategories`
     * replaces it with the server's `data.pos` when one is returned.
     */
    var pos: String? = null
    /**
     * Passed to the `ForumListAdapter` constructor and never read again here.
     */
    private var haneleType = 1

    private lateinit var subForumAdapter: ForumListAdapter
    private lateinit var localBroadcast: LocalBroadcastManager
    private lateinit var apiDratetiaBranonexCn: ApiDratetiaBranonexCn
    private lateinit var tipDialog: TipsDialog


    /**
     * The arguments are read before the adapter is built, because the adapter takes `haneleType`
     * at construction; `createAdapter` hands out this same instance.
     */
    override fun initList() {
        super.initList()
        readArguments2()
        subForumAdapter = ForumListAdapter(object : ForumListAdapter.OnTopicActionListener {
            override fun onTopicAction(fid: String, name: String, barType: Int) {
                openForum(fid, name, barType)
            }
        }, haneleType)
    }

    private fun readArguments2() {
        // When arguments are present they overwrite the defaults of 1 for `type` and `haneleType`.
        arguments?.let {
            category = it.getString("category")
            topicId = it.getString("topic_id")
            categoryId = it.getString("categoryId")
            // `Bundle.getInt` yields 0 for a missing key. The two-argument `newInstance` never
            // stores "type", so here `type` becomes 0 and no header row is built.
            type = it.getInt("type")
            haneleType = it.getInt("haneleType")
        }
    }


    /**
     * Clearing `pos` makes the next request start from the beginning instead of continuing the
     * current paging.
     */
    override fun onRefresh() {
        pos = null
        categoryId?.let {
            loadCategory(it)
        }
    }

    /**
     * `pos` is left as the last response set it, so this request fetches the page after the one
     * already shown.
     */
    override fun onLoadMore() {
        categoryId?.let {
            loadCategory(it)
        }
    }

    override fun createAdapter(): ForumListAdapter {
        return subForumAdapter
    }

    /**
     * Stores the id so that later refreshes and load-mores reuse it, then requests 20 forums after
     * the current `pos`.
     */
    fun loadCategory(categoryId: String) {
        this.categoryId = categoryId
        apiDratetiaBranonexCn.getForumListByCategory(categoryId, "0", pos, 20)
            .enqueue(object : Callback<ForumPageModel> {
                override fun onResponse(
                    call: Call<ForumPageModel>?,
                    response: Response<ForumPageModel>?
                ) {
                    // The alert and the refresh indicator are cleared for any response. The list
                    // changes only when the body parses and has code 1; any other outcome shows
                    // nothing more.
                    hideAlert()
                    completeRefresh()
                    if (response != null) {
                        val model = response.body()
                        if (model != null) {
                            if (model.code == 1) {
                                showCategories(model)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ForumPageModel>?, t: Throwable?) {
                    // Reports a failed load and tells `showResult` whether the failed request was
                    // for the first page.
                    showResult(FIRST_PAGE_POS == pos, null, null)
                }
            })
    }


    /**
     * Requires login first; the move request itself is made inside `letBoth` with `topicId` and
     * the tapped forum id.
     */
    private fun showMoveTopicDialog(forumId: String) {
        LoginHelper.login(activity!!, object : LoginHelper.LoginCallback {
            override fun onSuccess() {
                letBoth(topicId, forumId) { tid, fid ->
                    tipDialog.showLoading("帖子移动中..")
                    apiDratetiaBranonexCn.moveTopic(fid, tid, "")
                        .enqueue(object : Callback<BaseResponse> {
                            override fun onResponse(
                                call: Call<BaseResponse>,
                                body: Response<BaseResponse>
                            ) {
                                val result = body.body()
                                // A null body counts as failure. On code 1, the moved tid is
                                // broadcast as "action_topic_move" and the activity finishes.
                                if (result != null && result.code == 1) {
                                    val intent = Intent("action_topic_move")
                                    intent.putExtra("action_topic_tid", tid)
                                    localBroadcast.sendBroadcast(intent)
                                    tipDialog.showSuccessAndDismiss("帖子移动成功", true)
                                    activity?.finish()
                                } else {
                                    tipDialog.showFailure("帖子移动失败")
                                }
                            }

                            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                                tipDialog.showNetworkErrorQuick()
                            }
                        })
                }
            }
        })
    }


    /**
     * Bar type 2 moves the current topic, 3 returns the forum for posting, and every other value
     * opens the forum's own screen.
     */
    fun openForum(fid: String, name: String, barType: Int) {
        when (barType) {
            2 -> {
                showMoveTopicDialog(fid)
            }
            3 -> {
                sendTopic(fid, name, barType)
            }
            else -> {
                ForumMainAreaActivity.startWithTitle(activity!!, fid, name)
                // The tracking event is logged only when a category name was passed in.
                category?.let {
                    EventTracker.logEvent(
                        activity,
                        "340_chelunhui_detail",
                        it
                    )
                }
            }
        }
    }

    /**
     * Creates the lateinit collaborators that `loadCategory`, `showMoveTopicDialog` and
     * `sendTopic` use, so none of those may run before this.
     */
    override fun initData(bundle: Bundle?) {
        apiDratetiaBranonexCn = ApiFactory.create(ApiDratetiaBranonexCn::class.java)
        localBroadcast = LocalBroadcastManager.getInstance(activity!!)
        ItemList()
        tipDialog = TipsDialog(activity)
        // Only the five-argument `newInstance` supplies a categoryId; otherwise nothing loads
        // until a caller invokes `loadCategory` directly.
        categoryId?.let {
            loadCategory(it)
        }
    }

    /**
     * Builds rows from one response. On the first page with type 1, five forums become one
     * `ForumHeadHolder` for `forum[0]` plus four plain rows. A null or empty list leaves the
     * adapter untouched.
     */
    private fun showCategories(model: ForumPageModel) {
        val data = model.data ?: ForumPageModel.ForumData()
        val forum = data.forum
        val items = ItemList()
        if (forum != null && forum.isNotEmpty()) {
            if (FIRST_PAGE_POS == pos && type == 1) {
                val headHolder = ForumHeadHolder()
                headHolder.forumHeadModel = forum[0]
                items.add(headHolder)
                items.addAll(forum.subList(1, forum.size))
            } else {
                items.addAll(forum)
            }
            // Tells `updateList` whether these rows start the list and that 20 is the page size.
            updateList(items, FIRST_PAGE_POS == pos, 20)
        }
        // When the server sends no `pos`, the old cursor stays, so the next load-more repeats the
        // same request.
        if (data.pos != null) {
            pos = data.pos
        }
    }


    /**
     * Sends the chosen forum back two ways: a local broadcast carrying a bundle under
     * "tag_bundle_forum", and an EventBus `LabelValue`. It then finishes the activity.
     */
    private fun sendTopic(forumId: String, name: String, barType: Int) {
        val intent = Intent("action_forum_send_topic")
        val bundle = Bundle()
        bundle.putInt("tag_bar_type", barType)
        bundle.putString("tag_forum_id", forumId)
        bundle.putString("tag_topic_name", name)
        intent.putExtra("tag_bundle_forum", bundle)
        localBroadcast.sendBroadcast(intent)
        EventBus.getDefault().post(LabelValue(forumId, name))
        activity?.finish()
    }


    companion object {

        /**
         * The `type` parameter is stored under "haneleType", not "type", and no category or
         * categoryId is set.
         */
        fun newInstance(type: Int, topicId: String?): ForumCategoryFragment2 {
            val bundle = Bundle()
            val fragment = ForumCategoryFragment2()
            bundle.putInt("haneleType", type)
            bundle.putString("topic_id", topicId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Supplies every argument `readArguments2` reads, so `initData` starts loading this
         * category at once.
         */
        fun newInstance(
            category: String,
            topicId: String?,
            categoryId: String,
            type: Int,
            haneleType: Int
        ): ForumCategoryFragment2 {
            val bundle = Bundle()
            bundle.putString("category", category)
            bundle.putString("topic_id", topicId)
            bundle.putString("categoryId", categoryId)
            bundle.putInt("type", type)
            bundle.putInt("haneleType", haneleType)
            val fragment = ForumCategoryFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }
}
