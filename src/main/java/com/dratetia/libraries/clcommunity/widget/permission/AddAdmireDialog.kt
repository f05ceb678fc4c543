/*
 * Collects a like count plus a start and end time for a post, then hands them to LikeViewModel
 * through the confirm listener. The init block inflates the layout and wires the four controls to
 * separate listener classes. The time listeners write startTime and endTime back onto this dialog,
 * and the confirm listener reads them. Open it through a show method, since each one assigns the
 * lateinit viewModel and the post ids before calling show().
 */
package com.dratetia.libraries.clcommunity.widget.permission

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R

//添加圈赞的dialog
class AddAdmireDialog(context: Context) : Dialog(context) {

    lateinit var viewModel: LikeViewModel
    var pid: String? = null
        private set
    var tid: String? = null
        private set
    /**
     * Epoch seconds set by the time listeners; 0 means not chosen yet, which the confirm listener
     * rejects.
     */
    var startTime: Long = 0L
    var endTime: Long = 0L

    init {
        setContentView(R.layout.cc_dialog_add_admire)
        val pointInput = findViewById<EditText>(R.id.etNum)
        val startTimeTV = findViewById<TextView>(R.id.tvStart)
        val endTimeTV = findViewById<TextView>(R.id.tvEnd)
        val cancelButton = findViewById<Button>(R.id.btCancel)
        val confirmButton = findViewById<Button>(R.id.btConfirm)
        startTimeTV.setOnClickListener(StartTimeClickListener(this, startTimeTV))
        endTimeTV.setOnClickListener(EndTimeClickListener(this, endTimeTV))
        cancelButton.setOnClickListener(CancelClickListener(this))
        confirmButton.setOnClickListener(ConfirmClickListener(this, pointInput))
    }

    fun showForFragment(tid: String?, pid: String?, fragment: Fragment) {
        viewModel = ViewModelProviders.of(fragment).get(LikeViewModel::class.java)
        this.pid = pid
        this.tid = tid
        show()
    }

    fun showForActivity(tid: String?, pid: String?, fragment: FragmentActivity) {
        viewModel = ViewModelProviders.of(fragment).get(LikeViewModel::class.java)
        this.pid = pid
        this.tid = tid
        show()
    }
}
