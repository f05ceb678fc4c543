/*
 * Edits and sends a reply held as a draft whose id comes from the "id" intent extra. The text is
 * loaded from CommunityState.forumDb into the rich editor. The toolbar OK item validates it and
 * sends it through CommentSender, whose callbacks show progress, show failures or close the
 * screen. On destroy, isSent and saveDraftOnExit decide whether the draft is written to or deleted
 * from dbTools. A PlaybackPosition event carrying the draft id is then posted.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.text.TextUtils
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.reply.ReplyMsgView
import com.dratetia.support.clchelunhelper.common.nullToEmpty
import com.branonex.libries.send.courier.SendServiceAgent
import com.branonex.libries.send.db.DraftDbTool
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.publish.PublishValidator
import com.branonex.libries.send.service.CommentSender
import com.branonex.libries.send.service.draft.DraftCallback
import com.branonex.libries.topic.event.PlaybackPosition
import org.greenrobot.eventbus.EventBus

open class ForumReplyActivity : BaseActivity() {

    /**
     * Created on first use, which happens only inside persistDraft.
     */
    val dbTools: DraftDbTool by lazy { SendServiceAgent.getForumDbTool(this@ForumReplyActivity) }

    private var isSent: Boolean = false
    lateinit var replyMsgView: ReplyMsgView
    lateinit var editText: RichEditText
    private lateinit var task: CommentSender
    lateinit var draftModel: ForumDraftModel
    /**
     * Cleared only after a successful send, so a finished reply is not stored again as a draft
     * when the screen is destroyed.
     */
    private var saveDraftOnExit = true

    override fun getLayoutId(): Int {
        return R.layout.clcom_draft_reply
    }

    override fun initView() {
        replyMsgView = findViewById(R.id.reply_msg_view)
        editText = findViewById(R.id.reply_content_tv)
        task = CommentSender(this)
        getToolbar()?.title = "回复"

        // Without an id the activity finishes before draftModel is set, so onDestroy skips both
        // the save and the event.
        var draftId = intent.getIntExtra("id", -1)
        if (draftId == -1) {
            finish()
            return
        }

        getToolbar()?.inflateMenu(R.menu.cs_send_topic_menu)
        getToolbar()?.setOnMenuItemClickListener {
            if (it.itemId == R.id.cs_menu_ok_btn) {
                // Characters with code up to the space are trimmed, and the result is written into
                // forumName, the field this draft uses for the reply text.
                val trim = (editText.originalText?.toString() ?: "").trim { it <= ' ' }
                draftModel.forumName = trim
                // Send starts only if the validator accepts the text. The two nulls are passed for
                // its other parameters.
                if (PublishValidator.validateReply(this@ForumReplyActivity, draftModel.forumName, null, null)) {
                    // This is set once validation passes. While a send is in progress, onDestroy
                    // does not save the draft; a failed send clears it again.
                    isSent = true
                    task.send(draftModel,
                            object : DraftCallback<SuccessModel> {
                                override fun onStart() {}

                                // The loading dialog appears when the sender reports the draft
                                // loaded, not when onStart fires.
                                override fun onDraftLoaded(draftModel: ForumDraftModel) {
                                    getTipDialog().showLoading("正在发表...")
                                }

                                // Resetting the flag lets onDestroy save the draft again after a
                                // failed send.
                                override fun onFail(model: FailModel) {
                                    isSent = false
                                    showSendFailure(model)
                                }

                                override fun onSuccess(model: SuccessModel) {
                                    finishAfterSuccess(model)
                                }
                            })
                }
            }
            // Returning true marks every menu click as handled, including items other than OK.
            true
        }

        // If no stored draft exists, an empty model is created and given the requested id, so a
        // later save uses that id.
        draftModel = CommunityState.forumDb.getDraft(draftId) ?: ForumDraftModel()
        draftModel.draftId = draftId
        editText.setText(draftModel.forumName.nullToEmpty())
    }

    private fun showSendFailure(msg: FailModel?) {
        getTipDialog().dismiss()
        if (msg != null) {
            TipsUtils.show(this@ForumReplyActivity, msg.msg)
        }
    }

    private fun finishAfterSuccess(result: SuccessModel) {
        saveDraftOnExit = false
        finish()
    }

    /**
     * Copies the trimmed editor text, the current time and the image limit into draftModel. It
     * does not write to the database; persistDraft does that.
     */
    private fun saveDraft(maxImageCount: Int) {
        var trim = editText.originalText.toString()
        // 去掉首尾空白字符
        if (!TextUtils.isEmpty(trim)) {
            val length = trim.length
            var st = 0
            var et = length - 1
            var unParty = false
            // Two-phase scan: first st moves past leading characters with code up to 32, then et
            // moves back past trailing ones. For "  ab " this gives st=2 and et=3, so the result
            // is "ab".
            while (st <= et) {
                val c = if (!unParty) trim[st] else trim[et]
                val empty = c.toInt() <= 32
                if (!unParty) {
                    if (!empty) {
                        unParty = true
                    } else {
                        st++
                    }
                } else {
                    if (!empty) {
                        break
                    }
                    et--
                }
            }
            trim = trim.subSequence(st, et + 1).toString()
        }
        draftModel.forumName = trim
        draftModel.timestamp = System.currentTimeMillis()
        draftModel.maxImageCount = maxImageCount
    }

    override fun onDestroy() {
        if (::draftModel.isInitialized) {
            // The draft is written only when no send is in progress and no send has succeeded.
            if (isSent || !saveDraftOnExit) {
            } else {
                persistDraft(16)
            }
            // The event is posted whether or not the draft was saved, as long as draftModel was
            // loaded.
            val position = PlaybackPosition()
            position.position = draftModel.draftId
            EventBus.getDefault().post(position)
        }
        super.onDestroy()
    }

    private fun persistDraft(maxImageCount: Int) {
        // Blank text deletes any stored draft with this id instead of saving an empty one.
        if (isContentBlank()) {
            dbTools.deleteDraft(draftModel.draftId)
        } else {
            saveDraft(maxImageCount)
            dbTools.saveDraft(draftModel)
        }
    }

    private fun isContentBlank(): Boolean {
        // This uses Kotlin's whitespace trim, not the code-up-to-32 rule used in saveDraft.
        return TextUtils.isEmpty(editText.originalText.toString().trim())
    }
}
