/*
 * Extends the topic draft form to carry a tag feature id. setupForm reads the id and a tag list
 * from the fragment arguments and shows the tag count. It closes the activity when the id is
 * empty. fillDraftExtra later copies the id into the draft extra's sourceName.
 */
package cn.branonex.newenergycar.ui.feature

import android.text.TextUtils
import android.view.View
import cn.branonex.newenergycar.model.forum.TagWrapper
import com.dratetia.libraries.clui.tips.TipsUtils
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.draft.ContentTopicFragment

class TagFeatureFragment : ContentTopicFragment() {

    /**
     * This is null until setupForm runs, and it is "" when the argument key is absent.
     */
    private var tagFeatureId: String? = null
    private var tags: ArrayList<TagWrapper>? = null

    /**
     * 话题专辑id
     */
    override fun fillDraftExtra(draft: ForumDraftModel, extra: ForumDraftModel.DraftExtra) {
        super.fillDraftExtra(draft, extra)
        // If setupForm has not run yet, sourceName receives null.
        extra.sourceName = tagFeatureId
    }

    override fun setupForm() {
        super.setupForm()
        arguments?.let {
            tagFeatureId = it.getString("tag_feature_id", "")
            tags = it.getParcelableArrayList("tag_feature_tags")
            tags?.takeIf { list -> list.isNotEmpty() }
                ?.let { list ->
                    list.map { (id, tag) ->
                        TagModel(id, tag)
                    }

                    val size = list.size
                    if (size > 0) {
                        // For example, three tags show "3" in recordNum.
                        msgView.recordNum.text = size.toString()
                        msgView.recordNum.visibility = View.VISIBLE
                    } else {
                        msgView.recordNum.visibility = View.GONE
                    }
                }
        }

        // Null arguments leave the id null, which also triggers the tip and finish.
        if (TextUtils.isEmpty(tagFeatureId)) {
            TipsUtils.show(activity, "专辑id为空")
            activity?.finish()
        }
    }

    companion object {

    }
}
