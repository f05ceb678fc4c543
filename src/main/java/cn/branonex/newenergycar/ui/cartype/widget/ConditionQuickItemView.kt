/*
 * One quick-filter tag, sized so that four fit across the screen. initView inflates
 * item_condition_quick into this view, pads it and fixes the text width. bind sets the name and a
 * click listener that passes the model's id, or an empty string when the id is null.
 */
package cn.branonex.newenergycar.ui.cartype.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.ConditionModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.screenWidth
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.support.clutils.util.DensityUtils

class ConditionQuickItemView : LinearLayout {
    lateinit var textView: TextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        setPadding(DensityUtils.dp2px(3f), DensityUtils.dp2px(5f), DensityUtils.dp2px(3f), DensityUtils.dp2px(5f))
        val view = inflate2(R.layout.item_condition_quick, true)
        textView = view.findViewById(R.id.tv_tag)
        // Four tags share the space left after the fixed widths and margins
        val width = (screenWidth - fixedWidth - sideMargins - dividerTotal - gutter) / 4
        // This cast needs the text view's params to be LinearLayout.LayoutParams, so its parent
        // must be a LinearLayout.
        val layoutParams = textView.layoutParams as LayoutParams
        layoutParams.width = width
        textView.layoutParams = layoutParams
    }

    fun bind(
        m: ConditionModel,
        clickListener: ((tagID: String) -> Unit)
    ) {
        textView.text = m.name
        textView.setOnClickListener(OptionClickListener(clickListener, m))
    }

    private class OptionClickListener(
        private val clickListener: ((tagID: String) -> Unit),
        private val condition: ConditionModel
    ) : OnClickListener {
        override fun onClick(v: View) {
            clickListener.invoke(condition.id.orEmpty())
        }
    }

    /**
     * These pixel values are computed once, when the companion object is first initialised, so
     * they do not follow a later density change.
     */
    companion object {
        private val fixedWidth = dipToPxInt(50)
        private val sideMargins = dipToPxInt(15) + dipToPxInt(10)
        private val gutter = dipToPxInt(15)
        private val dividerTotal = dipToPxInt(6) * 3
    }
}
