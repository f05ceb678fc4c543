/*
 * Publishing form for question topics. The title is hidden, the topic type is fixed to 3, and each
 * send is marked public with a classifty that depends on whether drafts are enabled. After
 * publishing, it can open the question module if an argument asks for it.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.view.View
import com.dratetia.libraries.clcommunity.event.TopicModelHolder
import com.dratetia.support.clutils.util.ActivityUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.service.DraftSender
import com.branonex.libries.send.service.draft.DraftChangeListener
import com.branonex.libries.topic.draft.NewTopicFragment
import org.greenrobot.eventbus.EventBus

/**
 * 发布问题界面
 */
class QuestionPublishFragment : NewTopicFragment() {

    companion object

    private var openQuestionHome: Boolean = false

    override fun setupForm() {
        titleEditText.visibility = View.GONE
        dividerLine.visibility = View.GONE
        contentView.setTextHint("输入问题")
        msgView.setType(29)
        cancelRequest()
        // The flag is read once here; a missing argument or flag counts as false.
        openQuestionHome = arguments?.getBoolean("tag_open_question_home", false) ?: false
    }

    override fun getTopicTypes(): IntArray {
        return intArrayOf(3)
    }

    override fun getTopicType(): Int = 3

    override fun onPublished(model: SuccessModel) {
        // 更新状态
        submitting = true
        EventBus.getDefault().post(TopicModelHolder(null))

        // 打开问答模块的主页面
        if (openQuestionHome && !ActivityUtils.isDestroyed(this)) {
            // Navigation happens only when tag_open_question_home was true and the fragment is not
            // destroyed, and it runs before super.onPublished.
            val request = CourierRequest.Builder().withModule("question").build()
            CourierManager.getInstance().navigate(context, request)
        }
        super.onPublished(model)
    }

    override fun onServiceReady(task: DraftSender<SuccessModel>) {
        task.setListener(object : DraftChangeListener {
            override fun onDraftChanged(draft: ForumDraftModel?, params: MutableMap<String, String>) {
                // 设置公开
                params["pub"] = "1"
                if (isDraftEnabled()) {
                    params["classifty"] = "11"
                } else {
                    params["classifty"] = "2"
                }
            }
        })
    }
}
