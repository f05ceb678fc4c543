package cn.branonex.newenergycar.widget.guide.model

import android.view.View
import androidx.annotation.LayoutRes

/**
 * One page of a guide: the views it highlights and the layout shown over the dimmed screen.
 */
class HighlightModel private constructor() {

    val highlights = mutableListOf<Highlight>()

    @LayoutRes
    var layoutRes: Int = 0
        private set

    fun addHighLight(view: View?, shape: Highlight.Shape): HighlightModel {
        highlights.add(Highlight(view, shape))
        return this
    }

    fun setLayoutRes(@LayoutRes res: Int): HighlightModel {
        layoutRes = res
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(): HighlightModel = HighlightModel()
    }
}
