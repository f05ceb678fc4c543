package cn.branonex.newenergycar.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * A tab strip whose tabs share the whole width evenly, however few they are.
 */
class SpreadTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    init {
        tabMode = MODE_FIXED
        tabGravity = GRAVITY_FILL
    }
}
