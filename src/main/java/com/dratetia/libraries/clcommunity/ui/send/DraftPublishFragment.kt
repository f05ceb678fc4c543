/*
 * Edits and republishes a forum draft loaded by the id in its arguments. setupForm loads the draft
 * and fits the form to its type. onPause writes the text and images back. onDestroyView deletes
 * the draft if it is empty, then returns its id to the caller and posts it on EventBus. The
 * canSaveDraft flag is cleared when publishing starts and restored on failure, which keeps these
 * save and delete steps away from a publish in progress. A successful publish opens the new topic
 * and closes the activity.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetia.libraries.clcommunity.CommunityState
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.support.clutils.util.ActivityUtils
import com.google.gson.JsonParser
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.TopicImageModel
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.publish.PublishValidator
import com.branonex.libries.send.service.DraftSender
import com.branonex.libries.send.service.TopicSender
import com.branonex.libries.send.service.draft.DraftChangeListener
import com.branonex.libries.topic.draft.BasePublishFragment
import com.branonex.libries.topic.event.PlaybackPosition
import org.greenrobot.eventbus.EventBus

/**
 * UpdateDescription:草稿箱专用发帖界面
 */
class DraftPublishFragment : BasePublishFragment<SuccessModel>() {

    companion object {}

    /**
     * 是否缓存数据
     */
    private var canSaveDraft = true

    /**
     * 根据类型，修改显示内容
     *
     * @param model 草稿
     */
    private fun applyDraftType(model: ForumDraftModel) {
        // The form is filled from the draft before the type tweaks below. Types other than 1, 3
        // and 11 keep the default hints and views.
        restoreDraft(model)
        toolbar.title = ""
        when (model.type) {
            1 -> {
                titleEditText.setHint("标题（选填，最多20字）")
                contentView.setTextHint("输入内容")
            }
            3 -> {
                // Types 3 and 11 have no title, so any restored title is cleared before the field
                // is hidden.
                titleEditText.setText(null)
                titleEditText.visibility = View.GONE
                dividerLine.visibility = View.GONE
                contentView.setTextHint("输入问题")
                msgView.setType(29)
            }
            11 -> {
                titleEditText.setText(null)
                titleEditText.visibility = View.GONE
                dividerLine.visibility = View.GONE
                contentView.setTextHint("输入描述")
                msgView.setType(53)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog.setCancelable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val draft = draftModel
        // 如果没有内容，删除草稿
        if (canSaveDraft && draft != null && isContentEmpty()) {
            CommunityState.forumDb.deleteDraft(draft.draftId)
        }

        activity?.let { activity ->
            draftModel?.let {
                // This is set whenever a draft was loaded, whether it was kept or deleted above.
                val result = Intent().apply {
                    putExtra("tag_draft_id", it.draftId)
                }
                activity.setResult(Activity.RESULT_OK, result)
            }
        }

        draft?.let {
            val event = PlaybackPosition().apply {
                position = it.draftId
            }
            EventBus.getDefault().post(event)
        }
    }

    override fun onPublishStart(draft: ForumDraftModel?) {
        super.onPublishStart(draft)
        canSaveDraft = false
    }

    override fun onPublishFailed(error: FailModel?) {
        super.onPublishFailed(error)
        canSaveDraft = true
    }

    override fun onPause() {
        super.onPause()
        draftModel?.also { draft ->
            if (canSaveDraft && !isContentEmpty()) {
                // 更新页面布局到草稿箱
                val content = PublishValidator.buildReplyContent(contentView)

                // Images go to the send cache under the draft id before the text is validated and
                // the draft row is saved.
                saveImages2(content)
                saveDraftContent(draft, 16, content, true)
            }
        }
    }

    override fun onPublished(model: SuccessModel) {
        super.onPublished(model)
        if (!ActivityUtils.isDestroyed(this)) {
            // The code expects a JSON object whose topic member holds tid, e.g.
            // {"topic":{"tid":"123"}} gives "123". That topic is opened before this activity
            // closes.
            val tid = JsonParser.parseString(model.`object`).asJsonObject.getAsJsonObject("topic").get("tid").asString
            ForumSingleActivity.launch(requireContext(), tid)
            requireActivity().finish()
        }
    }

    override fun setupForm() {
        val args = arguments
        if (args == null) {
            activity?.finish()
            return
        }
        // A missing id becomes -1 and is still passed to getDraft. The form is kept only when a
        // draft comes back; otherwise the activity finishes.
        val draftId = args.getInt("tag_draft_id", -1)
        val draft = CommunityState.forumDb.getDraft(draftId)
        draftModel = draft
        if (draft != null) {
            args.putString("from", "草稿箱")
            applyDraftType(draft)
            CommunityState.forumDb.saveDraft(draft)
            activity?.let {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("receiver_type_question"))
            }
            return
        }
        // 表示数据异常
        activity?.finish()
    }

    override fun createSender(): DraftSender<SuccessModel> {
        return TopicSender(context)
    }

    override fun onServiceReady(task: DraftSender<SuccessModel>) {
        super.onServiceReady(task)
        // Adds classifty to the request parameters according to the draft type; see
        // ClassifyCallback.
        task.setListener(ClassifyCallback)
    }

    /**
     * 分类回调监听，区分是回答还是短视频
     */
    private object ClassifyCallback : DraftChangeListener {
        /**
         * The object holds no state, so one shared instance serves every fragment. Type 3 sends
         * classifty 2 and type 11 sends 11. Other types, or a null draft or map, leave the
         * parameters unchanged.
         */
        override fun onDraftChanged(draft: ForumDraftModel?, params: MutableMap<String, String>?) {
            if (params != null && draft != null) {
                when (draft.type) {
                    3 -> params["classifty"] = "2"
                    11 -> params["classifty"] = "11"
                }
            }
        }
    }

    /**
     * 保存草稿中的图片
     */
    private fun saveImages2(pair: Pair<String, List<TopicImageModel>>) {
        val draftModel = draftModel ?: return
        // Drafts without a positive id are skipped. Old images are deleted before the current list
        // is saved, so removed images do not stay in the cache.
        if (draftModel.draftId > 0) {
            // 先清空
            SendManager.getCache(context).deleteImages(draftModel.draftId)
            SendManager.getCache(context).saveTopicImages(pair.second, draftModel.draftId)
        }
    }

    /**
     * 保存草稿内容，成功后写入草稿箱
     */
    private fun saveDraftContent(
        draft: ForumDraftModel,
        coverage: Int,
        pair: Pair<String, List<TopicImageModel>>?,
        canEmpty: Boolean
    ): Boolean {
        // PublishValidator decides whether the form is stored into the draft. Only then is the row
        // written to forumDb, and its answer is returned.
        val isTextSave = PublishValidator.saveDraft(
            activity,
            draft, chelunhuiView, titleEditText, contentView, msgView, coverage, pair, canEmpty
        )
        if (isTextSave) {
            CommunityState.forumDb.saveDraft(draft)
        }
        return isTextSave
    }
}
