/*
 * Prefills a new post with a fixed title and a greeting built from the topic name argument, the
 * cached city and the account nickname, and tags the draft extra with a custom type.
 */
package com.dratetia.libraries.clcommunity.ui.activity.tag

import account.AccountHelper
import com.dratetia.support.location.LocationCache
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.draft.NewTopicFragment

class NewbieGuideFragment: NewTopicFragment() {

    private var topicName: String? = null

    override fun fillDraftExtra(model: ForumDraftModel?, extra: ForumDraftModel.DraftExtra?) {
        super.fillDraftExtra(model, extra)
        extra?.apply {
            customType = "新手引导"
        }
    }

    override fun setupForm() {
        super.setupForm()
        titleEditText.setText("新人报道啦")
        // The default applies only when the key is absent from existing arguments.
        topicName = arguments?.getString("tag_topic_name", "车轮")
        // Falls back to a placeholder city when the location cache returns null.
        val cityName = LocationCache.getCity(context)?: "火星"
        contentView.setText("${topicName}的车友大家好，我是来自${cityName}同款车友${AccountHelper.getNickname(context)},以后和大家一起浪起来 ~ ，老司机记得带我飞哦 ！")
    }
}
