/*
 * A single selectable tag chip that inflates tag_info_view and exposes its CheckedTextView.
 * bindTag sizes the chip to a sixth of the screen width and 30 dp high, shows the tag name, and
 * forwards clicks with the tag and its text view to the supplied callback.
 */
package cn.branonex.newenergycar.ui.baojia.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.addinfotags.TagInfo
import com.dratetia.support.clutils.util.DensityUtils

class TagItemView(context: Context?) : FrameLayout(context) {

    private lateinit var textView: CheckedTextView
    private lateinit var mainView: View
    private var screenWidth = 0

    init {
        initView()
    }

    fun bindTag(content: TagInfo, onClick: (TagInfo, CheckedTextView) -> Unit) {
        // Width is screenWidth/2/3. For example, 1080 px gives 180 px, so three chips fill the
        // half-screen area. If the context was not an Activity, screenWidth is 0 and so is the
        // width.
        layoutParams = ViewGroup.LayoutParams(screenWidth / 2 / 3, DensityUtils.dp2px(30f))
        textView.text = content.name
        // The whole frame is clickable, but the inner CheckedTextView is what gets passed, so the
        // caller can toggle its checked state.
        setOnClickListener {
            onClick(content, textView)
        }
    }

    private fun initView() {
        val dm = DisplayMetrics()
        if (context is Activity) {
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.tag_info_view, this, true)
        textView = mainView.findViewById(R.id.tv_content)
    }
}
