/*
 * Lists forum groups and forums, with a join button on each forum row that sends a join or quit
 * request. A click first goes through LoginHelper.loginThen, then shows a loading dialog and
 * enqueues the request, and the callbacks turn that same dialog into the result. On success
 * onRefresh runs so the owner can reload the list with the new membership state. Both request
 * paths count code 1 as success and show the server message otherwise.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import android.view.View
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupItem
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.ForumAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.MyForumAdapter
import com.dratetia.libraries.clcommunity.util.LoginHelper
import com.dratetia.libraries.clcommunity.util.getCommunityService
import com.dratetia.libraries.clcommunity.util.updateTipDialog
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cllistfragment.FragmentListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForumJoinFragment(viewType: Int, val onRefresh: () -> Unit) : FragmentListAdapter() {
    init {
        register(ForumGroupItem::class.java, MyForumAdapter())
        // The anonymous subclass keeps ForumAdapter's binding, then hides the info view and wires
        // the attention view as this forum's join button.
        register(ForumModel::class.java, object : ForumAdapter(viewType) {
            override fun onBindViewHolder2(holder: ForumAdapter.ViewHolder, model: ForumModel) {
                super.onBindViewHolder2(holder, model)
                holder.infoView.visibility = View.GONE
                val attentionView = holder.attentionView
                // Membership is is_member == 1, the limit flag is join_limit equal to "4", and a
                // null fid is sent as an empty string.
                bindJoinButton(
                    attentionView,
                    model.`is_member` == 1,
                    "4" == model.join_limit,
                    model.fid ?: ""
                )
            }
        })
    }

    private fun bindJoinButton(
        button: CenterDrawableText,
        isMember: Boolean,
        isLimited: Boolean,
        forumId: String
    ) {
        // The button shows only for a forum the user has not joined and whose join_limit is not
        // "4"; the click checks the same flags, choosing quit for those cases and join otherwise.
        button.visibility = if (isMember || isLimited) View.GONE else View.VISIBLE
        button.setOnClickListener {
            if (isMember || isLimited) {
                quitForum(button, forumId)
            } else {
                joinForum(button, forumId)
            }
        }
    }

    private fun joinForum(text: CenterDrawableText, forumId: String) {
        // Each click makes its own dialog on the button's context, and the callbacks below update
        // that dialog.
        val tipsDialog = TipsDialog(text.context)
        LoginHelper.loginThen(text.context) {
            tipsDialog.showLoading("正在加载...")
            getCommunityService().requestJoinForum(forumId)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(
                        call: Call<BaseResponse>?,
                        response: Response<BaseResponse>?
                    ) {
                        // Code 1 shows the success text and calls onRefresh; any other code passes
                        // the server's msg to updateTipDialog together with the failure text.
                        response?.body()?.let {
                            if (it.code == 1) {
                                tipsDialog.showSuccess("加入成功")
                                onRefresh()
                            } else {
                                updateTipDialog(tipsDialog,
                                    ListAction.Message(it.msg),
                                    "加入失败"
                                )
                            }
                            // Returning here skips the no-body branch below, which runs only when
                            // the response or its body is null.
                            return
                        }
                        updateTipDialog(tipsDialog,
                            ListAction.Refresh,
                            "加入失败"
                        )
                    }

                    // A call that fails outright reports with ListAction.Reset, where a missing
                    // body uses Refresh.
                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                        updateTipDialog(tipsDialog,
                            ListAction.Reset,
                            "加入失败"
                        )
                    }
                })
        }
    }

    private fun quitForum(text: CenterDrawableText, forumId: String) {
        val tipsDialog = TipsDialog(text.context)
        LoginHelper.loginThen(text.context) {
            tipsDialog.showLoading("正在加载...")
            getCommunityService().quitForum(forumId)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(
                        call: Call<BaseResponse>?,
                        response: Response<BaseResponse>?
                    ) {
                        // Same handling as joinForum, using the quit texts.
                        response?.body()?.let {
                            if (it.code == 1) {
                                tipsDialog.showSuccess("退出成功")
                                onRefresh()
                            } else {
                                updateTipDialog(tipsDialog,
                                    ListAction.Message(it.msg),
                                    "退出失败"
                                )
                            }
                            return
                        }
                        updateTipDialog(tipsDialog,
                            ListAction.Refresh,
                            "退出失败"
                        )
                    }

                    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                        updateTipDialog(tipsDialog,
                            ListAction.Reset,
                            "退出失败"
                        )
                    }
                })
        }
    }
}
