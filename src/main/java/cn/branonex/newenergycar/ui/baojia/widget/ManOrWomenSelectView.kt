/*
 * Compound view that inflates a two-button radio group and reports the chosen sex as an integer to
 * an OnSexSelectedListener. The group's check-change callback maps rb_man to 1 and radioButton12
 * to 0.
 */
package cn.branonex.newenergycar.ui.baojia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.branonex.newenergycar.R

class ManOrWomenSelectView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var mainView: View

    private var sexListener: OnSexSelectedListener? = null

    /**
     * Checks rb_man before storing the listener. The incoming listener is therefore not called for
     * this default selection, and only later changes reach it.
     */
    fun setSexListener(sexListener: OnSexSelectedListener) {
        mainView.findViewById<RadioButton>(R.id.rb_man).isChecked = true
        this.sexListener = sexListener
    }

    init {
        initView()
    }

    private fun initView() {
        mainView = LayoutInflater.from(context).inflate(R.layout.man_or_women_select_view, this, true)
        val radioGroup = mainView.findViewById<RadioGroup>(R.id.man_or_women)
        // Any other checkedId, including -1 when the group is cleared, is ignored.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_man -> sexListener?.onSexSelected(1)
                R.id.radioButton12 -> sexListener?.onSexSelected(0)
            }
        }
    }

    interface OnSexSelectedListener {
        fun onSexSelected(sex: Int)
    }
}
