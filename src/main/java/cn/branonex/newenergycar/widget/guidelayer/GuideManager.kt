package cn.branonex.newenergycar.widget.guidelayer

import android.app.Activity
import android.content.Context
import cn.branonex.newenergycar.widget.guide.model.HighlightModel
import cn.branonex.newenergycar.widget.guidelayer.core.GuideStep
import cn.branonex.newenergycar.widget.guidelayer.listener.GuideListener

/**
 * Builds a guide for one screen and shows it once per label: a label already shown is never shown
 * again (kept in the "guide_layer" preferences).
 */
class GuideManager private constructor(private val activity: Activity) {

    private var label: String? = null
    private val pages = mutableListOf<HighlightModel>()
    private var listener: GuideListener? = null

    fun setLabel(label: String): GuideManager {
        this.label = label
        return this
    }

    fun addStep(page: HighlightModel): GuideManager {
        pages.add(page)
        return this
    }

    fun setGuideListener(listener: GuideListener?): GuideManager {
        this.listener = listener
        return this
    }

    /**
     * Null when the label was shown before or the activity is going away.
     */
    fun show(): GuideStep? {
        if (activity.isFinishing || activity.isDestroyed) return null
        val prefs = activity.getSharedPreferences("guide_layer", Context.MODE_PRIVATE)
        val key = label
        if (key != null && prefs.getBoolean(key, false)) return null
        key?.let { prefs.edit().putBoolean(it, true).apply() }
        val step = GuideStep(activity, pages.toList(), listener)
        step.show()
        return step
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): GuideManager = GuideManager(activity)
    }
}
