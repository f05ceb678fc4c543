/*
 * Compose-screen row that shows the chosen topic tags and opens a tag picker when tapped.
 * Assigning tags from any source refreshes the label text. A text watcher on that label then sets
 * the arrow, the delete icon and the icon's selected state. Picker results come back through
 * onActivityResult, and drafts through restoreDraft.
 */
package com.branonex.libries.topic.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.branonex.libries.send.R
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.SendTagActivity
import com.branonex.libries.topic.compose.EventTracker
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.state.TopicViewModel

class SendTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Every assignment, including null from the delete icon, runs refreshTagView, so the label
     * always matches the current list.
     */
    var tags: ArrayList<TagModel>? = null
        set(value) {
            field = value
            refreshTagView()
        }

    var tagNum = 0

    private var viewModel: TopicViewModel? = null

    private val tagImage: ImageView
    private val tagContent: TextView
    private val tagGoView: TextView
    private val tagDeleteView: ImageView

    init {
        if (!isInEditMode){
            // Outside the layout editor the context must be a FragmentActivity, or this cast
            // throws. The view model is shared with the rest of that activity.
            viewModel = ViewModelProviders.of(context as FragmentActivity).get(TopicViewModel::class.java)
        }
        View.inflate(context, R.layout.cs_tag_layout, this)

        tagImage = findViewById(R.id.cs_tag_img)
        tagContent = findViewById(R.id.cs_tag_content)
        tagGoView = findViewById(R.id.cs_tag_go)
        tagDeleteView = findViewById(R.id.cs_tag_del)

        tagContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The label equals the default text only when no tags are set. In that case the
                // arrow shows, the delete icon hides and the image is unselected.
                val b = tagContent.text.toString() == resources.getString(R.string.cs_normal_tag)
                tagGoView.visibility = if (b) View.VISIBLE else View.GONE
                tagDeleteView.visibility = if (b) View.GONE else View.VISIBLE
                tagImage.isSelected = !b
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        setOnClickListener { openTagPicker() }
        tagDeleteView.setOnClickListener { clearTags() }
    }

    private fun refreshTagView() {
        tagNum = tags?.size ?: 0
        // Every refresh sets the shared selectedPosition to 1, even when the list is cleared.
        viewModel?.selectedPosition?.value = 1
        var s: CharSequence = resources.getText(R.string.cs_normal_tag)
        // An empty list is treated like null, so both show the default text.
        val tags = if (tags?.isEmpty() != false) null else tags
        if (tags != null) {
            var content = tags[0].name?.replace("#", "") ?: ""
            if (tags.size > 1) {
                // For example, tags named "#cat", "dog" and "x" give "cat", two tabs, then the
                // count suffix with 3.
                content += "\t\t" + "等" + tags.size + "个话题"
            }
            s = content
        }
        tagContent.text = s
    }

    private fun clearTags() {
        tags = null
    }

    private fun openTagPicker() {
        EventTracker.trackIfNotNull(context,"send_topic", "添加标签按钮")
        // From a FragmentActivity the picker is started from the fragment in cs_container. If
        // there is none, nothing opens. Any other context must be an Activity.
        if (context is FragmentActivity){
            val fragment = (context as FragmentActivity).supportFragmentManager.findFragmentById(R.id.cs_container)
            fragment?.let {
                SendTagActivity.start(fragment, tags)
            }
        }else{
            SendTagActivity.start(context as Activity, tags)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 201 with non-null extras is handled. The "selected_tags" list then
        // replaces the current tags and refreshes the label.
        if (requestCode == 201) {
            if (data != null && data.extras != null)
                tags = data.getParcelableArrayListExtra("selected_tags")
        }
    }

    fun restoreDraft(fdm: ForumDraftModel) {
        tags = fdm.extra?.tagList
    }

    fun applyTags(tmList: ArrayList<TagModel>?) {
        tags = tmList
    }
}
