/*
 * Supplies the header view for a PtrFrameLayout pull-to-refresh, answering its PtrUIHandler
 * callbacks with a prompt text and an arrow icon. While the user drags, onUIPositionChange flips
 * the arrow with view animations as the refresh offset is crossed either way. onUIRefreshBegin
 * swaps the icon and spins it through its rotation property, onUIRefreshComplete stops the spin,
 * and onUIRefreshPrepare clears both kinds of rotation before the next pull.
 */
package cn.branonex.baojia.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.baojia.R
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.indicator.PtrIndicator

class EnergyRefreshHeader(context: Context) : FrameLayout(context), PtrUIHandler {
    /**
     * Drives the real rotation property, unlike the two flips, which only transform drawing; the
     * two must be reset separately.
     */
    private lateinit var rotationAnimator: ObjectAnimator
    private lateinit var headerView: View
    private lateinit var arrowImage: ImageView
    private lateinit var contentText: TextView
    private lateinit var flipAnimation: RotateAnimation
    private lateinit var reverseFlipAnimation: RotateAnimation
    private val flipDuration = 150
    private fun initViews() {
        // With a non-null root the layout is attached to this FrameLayout and inflate returns that
        // root, so headerView is this view.
        headerView = LayoutInflater.from(context).inflate(R.layout.energy_header, this)
        arrowImage = headerView.findViewById<View>(R.id.xlistview_header_arrow) as ImageView
        contentText = headerView.findViewById<View>(R.id.tvContent) as TextView
        // The end value here is replaced in onUIRefreshBegin before each start; one turn per 1000 ms, repeating
        // until cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 1f).setDuration(1000)
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ValueAnimator.INFINITE
        // Turns the arrow about its centre; fillAfter keeps the end angle until clearAnimation or
        // the reverse flip replaces it.
        flipAnimation = RotateAnimation(
            0.0f, -180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        flipAnimation.interpolator = LinearInterpolator()
        flipAnimation.duration = flipDuration.toLong()
        flipAnimation.fillAfter = true
        reverseFlipAnimation = RotateAnimation(
            -180.0F,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        reverseFlipAnimation.interpolator = LinearInterpolator()
        reverseFlipAnimation.duration = flipDuration.toLong()
        reverseFlipAnimation.fillAfter = true
    }

    private fun updateNormalText(frame: PtrFrameLayout) {
        if (frame.isPullToRefresh()) {
            contentText.setText("下拉刷新")
        } else {
            contentText.setText("下拉刷新")
        }
    }

    /**
     * In pull-to-refresh mode the current text is kept unchanged.
     */
    private fun showReleaseText(frame: PtrFrameLayout) {
        if (!frame.isPullToRefresh()) {
            contentText.setText(R.string.cube_ptr_release_to_refresh)
        }
    }

    /**
     * clearAnimation is needed because a flip kept by fillAfter would otherwise still show the
     * arrow turned.
     */
    override fun onUIRefreshPrepare(frame: PtrFrameLayout) {
        rotationAnimator.cancel()
        arrowImage.clearAnimation()
        arrowImage.rotation = 0f
        if (frame.isPullToRefresh()) {
            contentText.setText("下拉刷新")
        } else {
            contentText.setText("下拉刷新")
        }
        arrowImage.setImageResource(R.drawable.cllist_svg_pull)
    }

    override fun onUIRefreshBegin(frame: PtrFrameLayout) {
        contentText.text = resources.getString(R.string.cube_ptr_refreshing)
        arrowImage.setImageResource(R.drawable.cllist_svg_refresh)
        val rotation = arrowImage.rotation
        // From the current angle, for example 0 to 359, repeated forever, so the icon spins
        // steadily until cancelled.
        rotationAnimator.setFloatValues(rotation, rotation + 359f)
        rotationAnimator.start()
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout) {
        contentText.text = resources.getString(R.string.cube_ptr_refresh_complete)
        // cancel stops at whatever angle was reached, so the rotation is set back to 0.
        rotationAnimator.cancel()
        arrowImage.rotation = 0f
    }

    override fun onUIPositionChange(
        frame: PtrFrameLayout,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PtrIndicator
    ) {
        val mOffsetToRefresh = frame.getOffsetToRefresh()
        val currentPos = ptrIndicator.getCurrentPosY()
        val lastPos = ptrIndicator.getLastPosY()

        // 是否超过某个阈值
        val isSuperOffsetToRefresh = currentPos + 1 > mOffsetToRefresh
        // Example with offset 100: last 99, current 101 gives 102 > 100, last <= 100 and 100 >=
        // 100, so a touch in status 2 flips the arrow.
        val gotoOffsetToRefresh = lastPos < mOffsetToRefresh
        if (isSuperOffsetToRefresh || gotoOffsetToRefresh) {
            // status 2: prepare
            val isInitialTouch =
                isUnderTouch && status.toInt() == 2
            if (lastPos <= mOffsetToRefresh
                && currentPos - 1 >= mOffsetToRefresh && isInitialTouch
            ) {
                showReleaseText(frame)
                arrowImage.clearAnimation()
                arrowImage.startAnimation(flipAnimation)
            }
        } else {
            val isInitialTouch =
                isUnderTouch && status.toInt() == 2
            if (isInitialTouch) {
                updateNormalText(frame)
                arrowImage.clearAnimation()
                arrowImage.startAnimation(reverseFlipAnimation)
            }
        }
    }

    /**
     * Nothing to do here; onUIRefreshPrepare restores the text, icon and angle.
     */
    override fun onUIReset(frame: PtrFrameLayout) {}

    /**
     * Runs after the property initializers above, so flipDuration already holds 150 when initViews
     * reads it; moving this block above that property would make it read 0.
     */
    init {
        initViews()
    }
}
