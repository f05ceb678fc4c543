/*
 * Shows which forum a post will be synced to, and keeps that forum's id and name in fid and fName.
 * A forum choice comes in two ways. The picker dialog's listener stores it and posts a LabelValue
 * on the EventBus, or the host calls bindForum. Tapping the row starts the send service callback
 * only when more than one forum is available and no label flag has been set through setHasLabel.
 */
package com.branonex.libries.topic.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.cldata.ApiFactory
import com.branonex.libries.send.R
import com.branonex.libries.send.api.ApiSendTopic
import com.branonex.libries.send.courier.SendServiceAgent
import com.branonex.libries.send.model.ForumInfo
import com.branonex.libries.topic.compose.isOnlyOneForum
import com.branonex.libries.topic.dialog.ForumSelectDialog
import com.branonex.libries.topic.event.LabelValue
import org.greenrobot.eventbus.EventBus

class SendChelunhuiView : ConstraintLayout {

    private lateinit var forumText: TextView
    private lateinit var selectText: TextView

    var fName: String? = null
    var fid: String? = null


    private lateinit var forumPicker: ForumSelectDialog
    protected lateinit var tipDialog: TipsDialog

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val api = ApiFactory.create(ApiSendTopic::class.java)
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        forumPicker = ForumSelectDialog(context as Activity)
        tipDialog = TipsDialog(context)
        forumPicker.setForumListener(object : ForumSelectDialog.ForumListener() {
            override fun onForumSelected(forum: ForumInfo?) {

                // A null selection leaves fid and fName unchanged and posts nothing.
                if (forum != null) {
                    fid = forum.fid

                    fName = forum.name

                    EventBus.getDefault().post(LabelValue(fid, fName))
                }
            }
        })
        forumPicker.setSelectCallback(object : ForumSelectDialog.SelectCallback {
        })
        View.inflate(context, R.layout.cs_forum_chelunhui_view, this)
        forumText = findViewById(R.id.tvChelunhui)
        selectText = findViewById(R.id.tvSelect)
        setOnClickListener {
            // The tap is ignored when only one forum is available or after setHasLabel(true).
            if (!isOnlyOneForum(context) && !hasLabel()) {
                SendServiceAgent.getInstance().callback.start(context)
            }
        }
    }

    private fun setForum(forumName: String?) {
        if (!forumName.isNullOrEmpty()) {
            forumText.isSelected = true
            forumText.text = forumName
            selectText.text = ""
        } else {
            forumText.text = "同步到论坛"
            forumText.isSelected = false
            selectText.text = "请选择"
        }
    }

    /**
     * A null or empty name shows the default prompt texts, but id and name are still stored. For
     * example, bindForum("12", "") keeps fid "12" while the row looks unselected.
     */
    fun bindForum(id: String?, forumName: String?) {
        if (TextUtils.isEmpty(forumName)) {
            forumText.isSelected = false
            forumText.text = "同步到论坛"
            selectText.text = "请选择"
        } else {
            forumText.isSelected = true
            forumText.text = forumName
            selectText.text = ""
        }
        fid = id
        fName = forumName
    }

    /**
     * Read only by the click listener and false by default, so the row responds to taps until
     * setHasLabel(true) is called.
     */
    private var hasLabel = false

    fun setHasLabel(mHasLabel: Boolean) {
        hasLabel = mHasLabel
    }

    private fun hasLabel(): Boolean {
        return hasLabel
    }
}
