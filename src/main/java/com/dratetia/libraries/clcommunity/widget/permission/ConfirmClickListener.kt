/*
 * Validates the admire dialog's inputs and submits them as one AddAdmireModel.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import android.view.View
import android.widget.EditText
import com.dratetia.libraries.clcommunity.model.forum.AddAdmireModel
import com.dratetia.libraries.clui.tips.TipsUtils

//确认点击监听
internal class ConfirmClickListener(private val dialog: AddAdmireDialog, private val pointInput: EditText) : View.OnClickListener {
    override fun onClick(v: View) {
        // Empty or non-numeric input, such as "abc", yields null and is reported as unset.
        val points = pointInput.text.toString().toIntOrNull()
        // Checks run in order and only the first failure is shown; equal start and end times pass.
        when {
            dialog.startTime <= 0L -> TipsUtils.show(dialog.context, "开始时间未设置")
            dialog.endTime <= 0L -> TipsUtils.show(dialog.context, "结束时间未设置")
            points == null || points <= 0 -> TipsUtils.show(dialog.context, "点赞数未设置")
            dialog.endTime < dialog.startTime -> TipsUtils.show(dialog.context, "结束时间不能小于开始时间")
            else -> {
                // Both times are sent as decimal strings of epoch seconds.
                dialog.viewModel.requestLike(AddAdmireModel(points, dialog.startTime.toString(), dialog.endTime.toString(), dialog.pid, dialog.tid))
                dialog.dismiss()
            }
        }
    }
}
