/*
 * Provides a dialog-styled screen for writing a reply to a topic, with optional voice dictation
 * and one optional image. Callers start it for a result through a companion launcher, which packs
 * its arguments into intent extras. initView reads those extras back, looks up a stored draft for
 * the topic and quote id, wires the views and restores that draft into the editor. Sending
 * requires login, writes the current text and image into the draft database, reloads that row and
 * hands it to TopicSubmitTask, whose callbacks update the UI. On finish the draft is saved,
 * updated or deleted, and the typed text is returned as the activity result.
 */
package com.dratetia.support.clchelunhelper.reply

import account.AccountHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.libraries.clui.text.model.RichLinkModel
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clchelunhelper.ChHelperBaseActivity
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.clchelunhelper.common.nullToEmpty
import com.dratetia.support.clchelunhelper.common.parseIntSafe
import com.dratetia.support.clchelunhelper.text.VoiceInputEditTextView
import com.dratetia.support.clchelunhelper.text.addimage.AddImageView
import com.dratetia.support.clchelunhelper.text.addimage.AddImageViewModel
import com.dratetia.support.clchelunhelper.voice.AnalyticsTracker
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.sourcetracker.SourceTracker
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.db.DraftDbTool
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.TopicImageModel
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.service.TopicSubmitTask
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback
import com.branonex.libries.topic.event.StringPair
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.iflytek.cloud.SpeechUtility
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SendTopicDialogActivity : ChHelperBaseActivity() {
    private var authId: String? = null
    private var pushFrom: String? = null
    /**
     * Holds the topicId passed to the launcher; sendReply and saveNewDraft refuse to continue
     * while it is null.
     */
    private var topics: String? = null
    private var forumName: String? = null
    private var quoteId: String? = null
    private var tipsMsg: String? = null
    /**
     * Draft found for this topic and quote id when the screen opens; while non-null, saves update
     * this row instead of inserting a new one.
     */
    private var draft: ForumDraftModel? = null

    private lateinit var sendView: View
    private lateinit var etContent: RichEditText
    private lateinit var sendMsgView: ReplyMsgView
    private lateinit var flipper: ViewFlipper
    private lateinit var llRoot: LinearLayout
    private lateinit var dbTools: DraftDbTool
    private lateinit var tvShow: VoiceInputEditTextView
    private lateinit var addImageView: AddImageView

    /**
     * Checked by finish: while false, finish saves the draft and sets an OK result carrying the
     * editor text.
     */
    private var saved: Boolean = false
    private var hint: String? = null

    /**
     * Stored in the draft's type field; initView replaces a passed value of 0 with 2.
     */
    private var topicType = 2

    /**
     * Controls whether the image picker is visible and whether saveDraft rewrites the draft's
     * image rows.
     */
    private var canSendImage = false

    companion object {

        /**
         * Starts the screen for a result with the base set of extras; no push source, hint,
         * topicType or image flag is written, so initView falls back to null, null, 0 and false
         * for those.
         */
        fun launch(activity: Activity, topicId: String, authId: String? = null, forumName: String? = null, quoteId: String? = null, tipsMsg: String? = null, clickType: Int = 0,
                   sendTopicType: Int = 2, requestCode: Int = 10001) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as launch, plus the push source, which ends up in the draft extra's customType, and
         * a hint that setupInput applies when non-empty.
         */
        fun launchWithPushFrom(activity: Activity, topicId: String, authId: String? = null, forumName: String? = null, quoteId: String? = null, tipsMsg: String? = null, clickType: Int = 0,
                               sendTopicType: Int = 2, requestCode: Int = 10001, pushFrom: String, hint: String? = null) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_push_from", pushFrom)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)
            intent.putExtra("sendHint", hint)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Takes every argument explicitly and also writes topicType, which initView tests for the
         * voice layout, and canSendImage, which shows the image picker.
         */
        fun launchFull(activity: Activity, topicId: String, authId: String?, forumName: String?, quoteId: String?, tipsMsg: String?, clickType: Int,
                   sendTopicType: Int, requestCode: Int, pushFrom: String?, hint: String?, topicType: Int, canSendImage: Boolean) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_push_from", pushFrom)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)
            intent.putExtra("sendHint", hint)
            intent.putExtra("topicType", topicType)
            intent.putExtra("canSendImage", canSendImage)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override val layoutId: Int
        get() = R.layout.ch_dialog_reply

    /**
     * Only OK results for request code 455 are handled: the first path in the photos list is set
     * on the image view model and the method returns, while a missing or empty list falls through
     * to the failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 455) {
            data?.getStringArrayListExtra("photos")?.let {
                if (it.isEmpty()) {
                    // Returning null here sends an empty list down the same failure path as a
                    // missing one.
                    return@let null
                }
                return@let it
            }?.let {
                it[0]
            }?.let {
                vm.setUrl(it)
                return
            }
            TipsUtils.show(this, "选择图片失败")
        }
    }

    /**
     * Bound to AddImageView through bindViewModel; its image URL decides whether a draft with
     * blank text is kept, and becomes the draft's single TopicImageModel.
     */
    private lateinit var vm: AddImageViewModel;

    /**
     * Reads the launch extras, loads a matching draft, finds the views and sets listeners, then
     * restores the draft. vm is created before restoreDraft runs because restoreDraft writes the
     * stored image URL into it.
     */
    override fun initView() {
        // Portrait is forced on every SDK level except VERSION_CODES.O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        authId = intent.getStringExtra("tag_send_dialog_auth_id")
        topics = intent.getStringExtra("tag_send_dialog_topics")
        quoteId = intent.getStringExtra("tag_send_dialog_quote_id")
        tipsMsg = intent.getStringExtra("tag_send_dialog_tips_msg")
        forumName = intent.getStringExtra("tag_send_dialog_forum_name")
        pushFrom = intent.getStringExtra("tag_send_dialog_push_from")
        hint = intent.getStringExtra("sendHint")
        canSendImage = intent.getBooleanExtra("canSendImage", false)
        // This local value, defaulting to 0, is used only for the voice check below; the field of
        // the same name comes from the send topic type extra.
        val topicType = intent.getIntExtra("topicType", 0)
        this.topicType = intent.getIntExtra("tag_send_dialog_send_topic_type", 2)
        if (this.topicType == 0) {
            this.topicType = 2
        }
        dbTools = SendManager.getCache(this)
        // topics and quoteId may each be null here, because every launcher lets quoteId be null
        // and initView reads both extras without defaults.
        draft = SendManager.getCache(this).findDraft(topics, quoteId)
        sendView = findViewById(R.id.sure_btn)
        llRoot = findViewById(R.id.llRoot)
        tvShow = findViewById(R.id.tvShow)
        addImageView = findViewById(R.id.addImageView)
        etContent = findViewById(R.id.reply_content_tv)
        sendMsgView = findViewById<ReplyMsgView>(R.id.reply_msg_view)
        vm = ViewModelProviders.of(this).get(AddImageViewModel::class.java)
        setupInput()
        // The voice layout is hidden before the keyboard is toggled, so the two never show at the
        // same time.
        etContent.setOnClickListener {
            etContent.setFocusable(true)
            sendMsgView.hideVoiceLayout()
            toggleKeyBoard()
        }
        etContent.hint = if (tipsMsg.isNullOrEmpty()) "评论" else tipsMsg
        // Tapping outside the content closes the screen, and finish then stores the draft.
        llRoot.setOnClickListener {
            finish()
        }
        sendView.setOnClickListener {
            sendReply(topics)
        }
        restoreDraft()
        setupVoiceCallback()
        // The speech utility is created only when none exists yet, so reopening the screen reuses
        // it.
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(this, "appid=IFLYTEK_APP_ID")
        }
        // bit 0x100 of the topic type enables voice input
        if ((topicType and 0x100) > 0) {
            sendMsgView.voiceLayout.visibility = View.VISIBLE
        } else {
            sendMsgView.voiceLayout.visibility = View.INVISIBLE
        }
        addImageView.visibility = if (canSendImage) View.VISIBLE else View.GONE
        addImageView.bindViewModel(this)
    }

    /**
     * result mirrors the editor text plus the recognised pieces, and index tracks the insertion
     * point across callbacks. While dictating, the editor is hidden and tvShow shows the growing
     * text; the last result or onEnd copies it back into the editor.
     */
    private fun setupVoiceCallback() {
        val result = StringBuilder()
        var index = 0
        sendMsgView.voiceView.setCallback(object : ReplyVoiceView.VoiceCallback {
            override fun onStart() {
                // Remembers the cursor so partial results are inserted where the user was typing.
                index = etContent.selectionStart
                result.clear()
                result.append(etContent.originalText)
                etContent.isCursorVisible = false
                result.toString().let {
                    // With an empty editor a prompt is shown in the highlight colour instead of
                    // text.
                    if (it.isEmpty()) {
                        tvShow.setTextColor(ContextCompat.getColor(this@SendTopicDialogActivity, R.color.clTextColorHighlight))
                        tvShow.setDiscriminateText("请说话")
                    } else {
                        tvShow.setTextColor(ContextCompat.getColor(this@SendTopicDialogActivity, R.color.cl_333_color))
                        tvShow.setDiscriminateText(result.toString())
                    }
                }
                etContent.visibility = View.INVISIBLE
                tvShow.visibility = View.VISIBLE
            }

            // Partial results are inserted at index, which then advances. The last result rebuilds
            // from the editor text and inserts at the current selection, dropping the partial
            // pieces: text "ab" with the cursor at 1 and a last result "X" gives "aXb" and index
            // 2.
            override fun onResult(content: String, islast: Boolean) {
                val text = if (islast) {
                    result.clear()
                    result.append(etContent.originalText)
                    result.insert(etContent.selectionStart, content)
                    index = etContent.selectionStart + content.length
                    result.toString()
                } else {
                    // With index 0 and the partial piece "hi", the text gains "hi" at the front
                    // and index becomes 2.
                    result.insert(index, content)
                    index += content.length
                    result.toString()
                }
                tvShow.setTextColor(ContextCompat.getColor(this@SendTopicDialogActivity, R.color.cl_333_color))
                tvShow.setText(text)
                if (islast) {
                    etContent.isCursorVisible = true
                    etContent.visibility = View.VISIBLE
                    etContent.setText(result.toString())
                    etContent.setSelection(index)
                    tvShow.visibility = View.GONE
                }
            }

            // Copies result back even when no last result arrived, so partial pieces are kept.
            override fun onEnd() {
                etContent.isCursorVisible = true
                etContent.visibility = View.VISIBLE
                etContent.setText(result.toString())
                etContent.setSelection(index)
                tvShow.visibility = View.GONE
            }

            override fun onError(tips: String) {
                tipDialog.showFailure(tips)
            }
        })
    }

    /**
     * The text comes from the draft's forumName field, where fillDraftFields stores it. The image
     * URL goes both to the view and to vm, so a later save keeps it.
     */
    private fun restoreDraft() {
        val tempDraft = draft ?: return
        etContent.setText(tempDraft.forumName.nullToEmpty())
        addImageView.setImageView(dbTools.queryImage(tempDraft.draftId)?.url)
        vm.setUrl(dbTools.queryImage(tempDraft.draftId)?.url)
    }

    /**
     * Focus and the keyboard are requested 500 ms later through the base class handler rather than
     * at once.
     */
    private fun setupInput() {
        sendMsgView.mActivity = this
        flipper = sendMsgView.flipper
        handler.postDelayed({
            etContent.setFocusable(true)
            etContent.requestFocus()
            showKeyBoard(etContent)
        }, 500)
        hint?.let {
            it.ifNotEmpty {
                etContent.hint = it
            }
        }
    }

    /**
     * An existing draft is updated, or deleted when its text and image are both empty; otherwise a
     * new draft is inserted only when the text is not blank. After a send the editor has already
     * been cleared, so a stored draft without an image is deleted here and no new draft is
     * inserted.
     */
    override fun finish() {
        if (!saved) {
            val savedDraft = draft
            if (savedDraft != null) {
                // 16 here, where sendReply passes 1; the value is written to the draft's
                // maxImageCount.
                saveDraft(savedDraft, 16)
            } else {
                val text = etContent.originalText.toString()
                // Whitespace-only text inserts nothing.
                if (text.trim().isNotEmpty()) {
                    saveNewDraft(16)
                }
            }
            val i = Intent()
            i.putExtra("result_tag_content", etContent.originalText.toString())
            setResult(Activity.RESULT_OK, i)
        }
        super.finish()
        overridePendingTransition(R.anim.ch_fade_in, R.anim.ch_fade_out)
    }

    /**
     * Deletes the row when the text is blank and no image URL is set. Otherwise it refills the
     * fields and updates the row, and when images are enabled it replaces the image rows.
     */
    private fun saveDraft(draftModel: ForumDraftModel, maxSaveCount: Int) {
        val text = etContent.text.toString()
        if (text.trim().isEmpty() && vm.getImageUrl().value.isNullOrEmpty()) {
            dbTools.deleteDraft(draftModel.draftId)
            return
        }
        fillDraftFields(draftModel, maxSaveCount)
        dbTools.updateDraft(draftModel)
        if (canSendImage) {
            // Old image rows are removed before saving so they are not duplicated on each save.
            dbTools.deleteImages(draftModel.draftId)
            dbTools.saveTopicImages(draftModel.topicImages, draftModel.draftId)
        }
    }

    /**
     * Maps screen state onto draft fields: editor text to forumName, authId to reason, topic id to
     * content, forumName to topic, and the account uid to summary. A null model is ignored.
     */
    private fun fillDraftFields(draftModel: ForumDraftModel?, maxSaveCount: Int) {
        draftModel ?: return
        draftModel.forumName = etContent.originalText.toString()
        draftModel.timestamp = System.currentTimeMillis()
        draftModel.reason = authId
        draftModel.content = topics
        // status changes only when quoteId is non-null; otherwise it keeps its previous value.
        quoteId?.let {
            draftModel.status = it.parseIntSafe()
        }
        draftModel.topic = forumName
        draftModel.maxImageCount = maxSaveCount
        draftModel.type = topicType
        draftModel.summary = AccountHelper.getUid(this)
        // topicImages is replaced only when the image URL is non-empty; otherwise the list already
        // on the draft stays as it was.
        vm.getImageUrl().value?.ifNotEmpty {
            val topicImages = ArrayList<TopicImageModel>()
            val topicImg = TopicImageModel()
            topicImg.path = it
            topicImages.add(topicImg)
            draftModel.topicImages = topicImages
        }
        // A null pushFrom is stored as an empty customType.
        draftModel.extra = ForumDraftModel.DraftExtra().apply {
            customType = pushFrom ?: ""
        }
    }

    /**
     * Returns the value from insertDraft, which sendReply uses as the draft id to reload, or null
     * with a toast when there is no topic id.
     */
    private fun saveNewDraft(maxSaveCount: Int): Int? {
        val topics = topics
        if (null == topics) {
            TipsUtils.show(this, "发送失败,请稍后重试")
            return null
        }
        val draftModel = ForumDraftModel()
        fillDraftFields(draftModel, maxSaveCount)
        return dbTools.insertDraft(draftModel)
    }

    /**
     * Tracks the entry source and then, only after login succeeds, stores the text and image in
     * the draft with 1 as maxSaveCount, reloads that row by id and submits it.
     */
    private fun sendReply(topics: String?) {
        // The event is tracked only for a non-empty source value, and this happens before the
        // login check.
        SourceTracker.getInstance().getSource("infoEnterSource")?.value?.ifNotEmpty { AnalyticsTracker.trackEvent(this, it, "发表") }
        LoginUtils.loginWithSuccess(this) {
            if (topics == null) {
                TipsUtils.show(this, "发送失败,请稍后重试")
                return@loginWithSuccess
            }
            val apiId: Int?
            val text = etContent.originalText
            // Blank-only text is rejected before any draft is written.
            if (text.trim().isEmpty()) {
                TipsUtils.show(this, "回复内容不能全为空字符")
                return@loginWithSuccess
            } else {
                val dbDraft = draft
                if (dbDraft != null) {
                    apiId = dbDraft.draftId
                    saveDraft(dbDraft, 1)
                } else {
                    apiId = saveNewDraft(1)
                }
            }
            if (apiId != null) {
                val dbModel = dbTools.queryDraft(apiId)
                if (dbModel != null) {
                    TopicSubmitTask.submit(this, object : DraftSaveSuccessCallback {
                        override fun onSuccess(model: SuccessModel) {
                            runOnUiThread {
                                val listener = SendManager.getInstance().resultListener
                                listener?.onSucceeded(model)
                                // A JSON-object response is checked for the nickname dialog; other
                                // JSON types skip the check.
                                JsonParser.parseString(model.getObject()).takeIf { it.isJsonObject }?.let { showNickDialogIfNeeded(it.asJsonObject, this@SendTopicDialogActivity) }
                                tipDialog.showSuccessAndDismiss("发回复成功", true)
                                // The screen closes only after the success tip is dismissed.
                                tipDialog.setDismissCallback(object : TipsDialog.DismissCallback {
                                    override fun onDismissed() {
                                        finish()
                                    }
                                })
                            }
                        }

                        override fun onFail(model: FailModel?) {
                            runOnUiThread {
                                // A null model, a null message and an empty message all fall back
                                // to the default failure text.
                                val msg = model?.msg?.let {
                                    if (it.isNullOrEmpty()) {
                                        "发回复失败"
                                    } else {
                                        it
                                    }
                                } ?: "发回复失败"
                                tipDialog.showFailure(msg)
                                // dbModel here is the row loaded before submit, not the parameter
                                // of onDraftLoaded.
                                etContent.setText(dbModel.forumName.nullToEmpty())
                            }
                        }

                        override fun onDraftLoaded(dbModel: ForumDraftModel?) {
                            // The loading tip appears only once the task reports that the draft is
                            // loaded.
                            runOnUiThread { tipDialog.showLoading("正在发表...") }
                        }

                        override fun onStart() {

                        }
                    })
                }
            }
            // This runs as soon as submit is started, before any result arrives, so a later
            // failure puts the stored text back in onFail.
            etContent.setText("")
            // The input panel and keyboard are hidden together with the clearing above.
            flipper.visibility = View.GONE
            hideKeyBoard()
        }
    }

    /**
     *
     * 是否需要显示昵称弹窗
     */

    private fun showNickDialogIfNeeded(jsonObject:JsonObject,context: Context){
        // errcode is read with asString, so both a JSON number 8115 and the string "8115" match;
        // any other code does nothing.
        if(jsonObject.has("errcode")){
            if(jsonObject.get("errcode").asString == "8115"){
                Bundle().apply {
                    putString("type","nickDialog")
                }.let {
                    CourierManager.getInstance().navigate(context,CourierRequest.Builder().apply {
                        withModule("nickDialog")
                        withPath("community")
                        withExtras(it)
                    }.build())
                }
            }
        }

    }

    /**
     * Unregistering pairs with the register call in initView, and the flipper is stopped before
     * the base class tears down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        sendMsgView.stopFlipper()
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: StringPair) {
        val richLinkModel = RichLinkModel()
        richLinkModel.setName(event.first)
        richLinkModel.setLink(event.second)
    }

}
