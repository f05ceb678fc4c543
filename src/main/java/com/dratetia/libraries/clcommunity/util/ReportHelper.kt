/*
 * Lets the user report content. A four-reason dialog turns the tapped position into reason code 1
 * to 4. submitReport then runs LoginHelper.login and, once login succeeds, sends
 * CommunityApi.reportContent asynchronously. One TipsDialog per helper shows the loading state and
 * the outcome, and it is dismissed after a delay whether the call succeeds, is rejected or fails.
 */
package com.dratetia.libraries.clcommunity.util

import android.content.Context
import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.model.response.BaseResponse
import com.dratetia.libraries.clui.dialog.ItemGridDialog
import com.dratetia.libraries.clui.dialog.item.DialogItem
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportHelper(private val context: Context) {
    /**
     * Every report made through this helper shares this view, so a second report reuses the same
     * tips dialog.
     */
    val tipsView = TipsDialog(context)

    fun showReportDialog(tid: String?, fid: String?, pid: String?, sourceType: Int) {
        val list = arrayListOf<DialogItem>()
        val reason1 = DialogItem("政治、敏感内容")
        val reason2 = DialogItem("色情、不雅内容")
        val reason3 = DialogItem("广告、骚扰信息")
        val reason4 = DialogItem("人身攻击、不文明用语")
        list.add(reason1)
        list.add(reason2)
        list.add(reason3)
        list.add(reason4)
        val dialog = ItemGridDialog(context, list)
        // Each position maps straight to a code (0 gives 1, 3 gives 4). The menu is dismissed as
        // soon as submission starts, not when the request finishes.
        dialog.setOnItemClickListener { position ->
            val reason = when (position) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> 1
            }
            submitReport(tid, fid, pid, reason, sourceType)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun submitReport(tid: String?, fid: String?, pid: String?, reason: Int, sourceType: Int) {
        LoginHelper.login(context, object : LoginHelper.LoginCallback {
            override fun onSuccess() {
                val api = ApiFactory.create(CommunityApi::class.java)
                // A negative sourceType is passed to the API as null instead of as a number.
                val source = if (sourceType >= 0) sourceType.toString() else null
                val call = api.reportContent(tid, fid, pid, reason, source)
                tipsView.showLoading("正在举报中...")
                call.enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        val responseBody = response.body()
                        when {
                            // Retrofit returns a null body for non-2xx responses, so those show no
                            // message; the loading view is just dismissed.
                            responseBody == null -> Unit
                            responseBody.code == 1 -> tipsView.showSuccess("举报成功")
                            else -> tipsView.showFailure(responseBody.msg)
                        }
                        tipsView.dismissDelayed()
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        tipsView.showNetworkErrorQuick()
                        tipsView.dismissDelayed()

                    }
                })
            }
        })
    }
}
