/*
 * Builds one question row: a label that takes half the screen width, followed by a FlexboxLayout
 * of TagItemView choices that allows a single selection. setDataToView fills the label and tags
 * from an InfoTagsModel and gives each tag this view's onClick. onClick then moves the check mark
 * and stores the picked TagInfo as the model's currentTag.
 */
package cn.branonex.newenergycar.ui.baojia.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.addinfotags.InfoTagsModel
import cn.branonex.newenergycar.model.addinfotags.TagInfo
import com.google.android.flexbox.FlexboxLayout

class TagGroupView(context: Context?) : LinearLayout(context) {

    private lateinit var mainView: View
    private lateinit var textView: TextView
    private lateinit var fblayout: FlexboxLayout

    private var info: InfoTagsModel? = null
    private var selectedView: CheckedTextView? = null
    /**
     * Stays 0 when the context is not an Activity, because the DisplayMetrics are then never
     * filled.
     */
    private var screenWidth = 0

    fun setDataToView(info: InfoTagsModel) {
        this.info = info
        textView.text = info.questionName
        // Removing the old tags lets the view be reused for another model. selectedView is not
        // reset here.
        fblayout.removeAllViews()
        info.questionValue?.forEach {
            val tagItem = TagItemView(context)
            tagItem.bindTag(it, this::onClick)
            fblayout.addView(tagItem)
        }
    }

    init {
        initView()
    }

    private fun initView() {
        val dm = DisplayMetrics()
        if (context is Activity) {
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.tag_select_view, this, true)
        textView = mainView.findViewById<TextView>(R.id.tv_text)
        fblayout = mainView.findViewById<FlexboxLayout>(R.id.fblayout)
        // For a 1080 px wide screen the label is 540 px wide.
        textView.layoutParams.width = screenWidth / 2
    }

    /**
     * Single-choice logic. A click on the already-selected tag returns early, so a selection
     * cannot be cleared by tapping it. Any other click unchecks the previous tag and checks the
     * new one. It also records the tag on the current model, or skips that if no model is set.
     */
    private fun onClick(tag: TagInfo, view: CheckedTextView) {
        if (selectedView != null) {
            // 再次点击无效
            if (view == this.selectedView) {
                return
            }
            selectedView?.let {
                it.isChecked = false
            }
        }
        info?.let {
            it.currentTag = tag
        }
        view.isChecked = true
        selectedView = view
    }
}
