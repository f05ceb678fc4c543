/*
 * Closes the admire dialog without sending anything.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import android.view.View

//取消点击监听器
internal class CancelClickListener(private val dialog: AddAdmireDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
