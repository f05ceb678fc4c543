/*
 * Builds a post with selectable tags for one feature, reading the feature id, preset tags and
 * activity id from the fragment arguments. setupForm loads these values and shows any preset tags
 * in the send-tag view. fillDraftExtra later writes the feature id and activity id into the draft
 * extra. A missing feature id ends the screen with a tip.
 */
package com.dratetia.libraries.clcommunity.ui.activity.tag

import android.text.TextUtils
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clui.tips.TipsUtils
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.draft.ContentTopicFragment
import com.branonex.libries.topic.model.TagModel

/**
 * 发帖，可以选择标签
 */
class FeatureTagFragment: ContentTopicFragment() {

    private var featureId: String? = null
    private var tags: List<TagWrapper>? = null
    private var activityId: String? = null

    override fun fillDraftExtra(draft: ForumDraftModel, extra: ForumDraftModel.DraftExtra) {
        super.fillDraftExtra(draft, extra)
        extra.sourceName = featureId

        //载体id
        extra.extraNote = activityId
    }

    override fun setupForm() {
        super.setupForm()
        arguments?.apply {
            // If the key is absent the empty default applies, which the check below treats as
            // missing.
            featureId = getString("tag_feature_id", "")
            tags = getParcelableArrayList("tag_feature_tags")
            activityId = getString("tag_activity_id", "")
            tags?.takeIf { it.isNotEmpty() }?.let {
                // Each wrapper is split by its first two components into a TagModel.
                it.map { (dailyName, onLineName) ->
                    TagModel(dailyName, onLineName)
                }.let {
                    msgView.sendTagView?.applyTags(ArrayList(it))
                }
            }
        }

        // Also true when arguments were null, since featureId then stays null.
        if (TextUtils.isEmpty(featureId)) {
            TipsUtils.show(activity, "专辑id为空")
            activity?.finish()

        }
    }

    companion object

}
