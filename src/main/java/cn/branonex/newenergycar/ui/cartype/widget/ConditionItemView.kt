/*
 * One selectable filter tag. It inflates item_condition into itself and pads itself. bind shows a
 * ConditionModel's name, and each tap toggles both the model's isSelected and the text view's
 * selected state, then calls the group's listener.
 */
package cn.branonex.newenergycar.ui.cartype.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.car.ConditionModel
import cn.branonex.newenergycar.utils.inflate2
import com.dratetia.support.clutils.util.DensityUtils

class ConditionItemView : LinearLayout {
    lateinit var textView: TextView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Both shorter constructors delegate to this one, so textView is always set before bind
        // can run.
        initView()
    }

    private fun initView() {
        setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(0f), DensityUtils.dp2px(10f), DensityUtils.dp2px(10f))
        val view = inflate2(R.layout.item_condition, true)
        textView = view.findViewById(R.id.tv_tag)
    }

    fun bind(
        m: ConditionModel,
        clickListener: (() -> Unit)
    ) {
        textView.text = m.name
        textView.setOnClickListener {
            // The model is changed in place, so the selection stays in the ConditionModel list
            // held by the caller, beyond this view.
            m.isSelected = !m.isSelected
            textView.isSelected = m.isSelected
            clickListener.invoke()
        }
    }
}
