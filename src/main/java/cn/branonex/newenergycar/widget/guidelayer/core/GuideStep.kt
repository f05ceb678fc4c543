package cn.branonex.newenergycar.widget.guidelayer.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.branonex.newenergycar.widget.guide.model.Highlight
import cn.branonex.newenergycar.widget.guide.model.HighlightModel
import cn.branonex.newenergycar.widget.guidelayer.listener.GuideListener

/**
 * A guide on the screen: a dimmed layer over the activity's content with holes over the
 * highlighted views and the page's layout on top. A tap goes to the next page; after the last one
 * the layer is removed and the listener told.
 */
class GuideStep internal constructor(
    private val activity: Activity,
    private val pages: List<HighlightModel>,
    private val listener: GuideListener?
) {
    private var layer: GuideLayer? = null
    private var index = 0

    val isShowing: Boolean
        get() = layer != null

    fun show() {
        if (pages.isEmpty() || layer != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val guideLayer = GuideLayer(activity)
        guideLayer.setOnClickListener { next() }
        content.addView(guideLayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layer = guideLayer
        showPage(0)
        listener?.onShowed(this)
    }

    private fun showPage(position: Int) {
        val guideLayer = layer ?: return
        index = position
        guideLayer.page = pages[position]
        guideLayer.removeAllViews()
        val res = pages[position].layoutRes
        if (res != 0) {
            LayoutInflater.from(activity).inflate(res, guideLayer, true)
        }
        guideLayer.invalidate()
    }

    private fun next() {
        if (index + 1 < pages.size) {
            showPage(index + 1)
        } else {
            remove()
        }
    }

    fun remove() {
        val guideLayer = layer ?: return
        (guideLayer.parent as? ViewGroup)?.removeView(guideLayer)
        layer = null
        listener?.onRemoved(this)
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayer(context: Context) : FrameLayout(context) {
        var page: HighlightModel? = null
        private val dim = Paint().apply { color = 0xB2000000.toInt() }
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            color = Color.TRANSPARENT
        }

        init {
            setWillNotDraw(false)
            isClickable = true
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
            page?.highlights?.forEach { highlight ->
                val rect = highlight.rectIn(this)
                when (highlight.shape) {
                    Highlight.Shape.CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clear)
                    Highlight.Shape.OVAL -> canvas.drawOval(rect, clear)
                    Highlight.Shape.ROUND_RECTANGLE -> canvas.drawRoundRect(rect, 12f, 12f, clear)
                    Highlight.Shape.RECTANGLE -> canvas.drawRect(rect, clear)
                }
            }
        }
    }
}
