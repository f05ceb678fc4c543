/*
 * A text view that also works as a checkbox: it keeps a checked flag, exposes it to drawables as
 * state_checked, and draws a separate button drawable beside the text. The button's side
 * (buttonGravity), size and buttonPadding feed two places. The compound padding overrides move the
 * text away from the button. onDraw computes the button's bounds and draws it after the text.
 * Clicks go through performClick to toggle, and setChecked tells a single listener about each
 * change while blocking nested notification. The layout direction decides whether START and END
 * land on the left or the right.
 */
package com.dratetia.libraries.clui.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Checkable
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import com.dratetia.libraries.clui.R

class CLCheckBox @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), Checkable {

  interface OnCheckedChangeListener {
    fun onCheckedChanged(checkedTextView: CLCheckBox, isChecked: Boolean)
  }

  private var checked: Boolean = false
  private var checkedChangeListener: OnCheckedChangeListener? = null
  // 为 false 时不通知 Listener，防止回调中再次触发
  private var notifyingListener: Boolean = true

  // Button
  private var customButtonHeight: Int = -1
  /**
   * Both custom sizes use a negative value (-1 by default) to mean the drawable's intrinsic size;
   * see buttonHeight and buttonWidth.
   */
  private var customButtonWidth: Int = -1

  /**
   * This single-entry array is merged into the drawable state only while checked.
   */
  private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

  /**
   * Compared by equality, so only plain START, END, TOP or BOTTOM place the button; any other
   * value adds no padding and leaves the bounds at zero in onDraw.
   */
  var buttonGravity: Int = Gravity.START
    set(value) {
      if (field != value) {
        field = value
        invalidate()
      }
    }

  @get:Px
  @setparam:Px
  var buttonPadding: Int = 0
    set(value) {
      if (field != value) {
        field = value
        invalidate()
      }
    }

  /**
   * Clearing the old callback stops it from invalidating this view. The new drawable then takes on
   * the view's layout direction, state and visibility, and minHeight becomes the button height.
   */
  var buttonDrawable: Drawable? = null
    set(drawable) {
      if (field != drawable) {
        field?.let {
          it.callback = null
          unscheduleDrawable(it)
        }
        field = drawable
        drawable?.let {
          it.callback = this
          DrawableCompat.setLayoutDirection(it, layoutDirection)
          if (it.isStateful) {
            it.state = drawableState
          }
          it.setVisible(visibility == View.VISIBLE, false)
          minHeight = buttonHeight
        }
      }
    }

  init {
    // Gravity and padding are read first. setButtonSize runs after the drawable is set, so
    // minHeight uses the resolved size. isChecked comes last, so the state refresh reaches the
    // drawable. No listener exists yet, so no callback fires.
    val attr = context.obtainStyledAttributes(attrs, R.styleable.CLCheckBox, defStyleAttr, 0)

    buttonGravity = attr.getInt(R.styleable.CLCheckBox_clButtonGravity, Gravity.START)
    buttonPadding = attr.getDimensionPixelOffset(R.styleable.CLCheckBox_buttonPadding, 0)

    val drawableRes = attr.getResourceId(R.styleable.CLCheckBox_button, 0)
    if (drawableRes != 0) {
      buttonDrawable = AppCompatResources.getDrawable(context, drawableRes)
    }
    setButtonSize(
      attr.getDimensionPixelOffset(R.styleable.CLCheckBox_buttonHeight, -1),
      attr.getDimensionPixelOffset(R.styleable.CLCheckBox_buttonWidth, -1)
    )
    isChecked = attr.getBoolean(R.styleable.CLCheckBox_checked, false)

    attr.recycle()
  }

  /**
   * Forwarding the touch hotspot lets a ripple-style button start where the finger is.
   */
  override fun drawableHotspotChanged(x: Float, y: Float) {
    super.drawableHotspotChanged(x, y)
    buttonDrawable?.let {
      DrawableCompat.setHotspot(it, x, y)
    }
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    buttonDrawable?.let {
      // setState returns true only when the appearance changed, so a redraw is requested only
      // then.
      if (it.isStateful && it.setState(drawableState)) {
        invalidateDrawable(it)
      }
    }
  }

  /**
   * Each compound padding getter adds button size plus buttonPadding on the side the button
   * occupies, so TextView lays the text out past it. For example, width 48, padding 8 and a super
   * value of 16 give 72.
   */
  override fun getCompoundPaddingBottom(): Int {
    val padding = super.getCompoundPaddingBottom()
    return if (buttonGravity == Gravity.BOTTOM && buttonDrawable != null) {
      padding + buttonHeight + buttonPadding
    } else {
      padding
    }
  }

  override fun getCompoundPaddingEnd(): Int {
    val padding = super.getCompoundPaddingEnd()
    return if (buttonGravity == Gravity.END && isLayoutLtr() && buttonDrawable != null) {
      padding + buttonWidth + buttonPadding
    } else {
      padding
    }
  }

  override fun getCompoundPaddingLeft(): Int {
    val padding = super.getCompoundPaddingLeft()
    return if (buttonGravity == Gravity.START && isLayoutLtr() && buttonDrawable != null) {
      padding + buttonWidth + buttonPadding
    } else {
      padding
    }
  }

  override fun getCompoundPaddingRight(): Int {
    val padding = super.getCompoundPaddingRight()
    // The button is on the right for END in LTR or START in RTL; all other combinations leave the
    // right padding unchanged.
    val buttonOnRight = if (buttonGravity == Gravity.END) isLayoutLtr() else buttonGravity == Gravity.START && !isLayoutLtr()
    return if (buttonOnRight && buttonDrawable != null) {
      padding + buttonWidth + buttonPadding
    } else {
      padding
    }
  }

  override fun getCompoundPaddingStart(): Int {
    val padding = super.getCompoundPaddingStart()
    return if (buttonGravity == Gravity.START && isLayoutLtr() && buttonDrawable != null) {
      padding + buttonWidth + buttonPadding
    } else {
      padding
    }
  }

  override fun getCompoundPaddingTop(): Int {
    val padding = super.getCompoundPaddingTop()
    return if (buttonGravity == Gravity.TOP && buttonDrawable != null) {
      padding + buttonHeight + buttonPadding
    } else {
      padding
    }
  }

  override fun isChecked(): Boolean {
    return checked
  }

  override fun jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState()
    buttonDrawable?.jumpToCurrentState()
  }

  /**
   * This is -1 without a drawable. Otherwise it is the custom height if that is zero or more, else
   * the intrinsic height, which can itself be -1 for drawables without a size.
   */
  val buttonHeight: Int
    get() {
      buttonDrawable?.let {
        return if (customButtonHeight >= 0) {
          customButtonHeight
        } else {
          it.intrinsicHeight
        }
      }
      return -1
    }

  val buttonWidth: Int
    get() {
      buttonDrawable?.let {
        return if (customButtonWidth >= 0) {
          customButtonWidth
        } else {
          it.intrinsicWidth
        }
      }
      return -1
    }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // The extra slot reserves room for state_checked; mergeStates writes it into the first free
    // entry of this array.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (isChecked) {
      mergeStates(drawableState, checkedStateSet)
    }
    return drawableState
  }

  override fun onDraw(canvas: Canvas) {
    // 绘制 Button
    val buttonDrawable = this.buttonDrawable
    buttonDrawable?.let {
      var left = 0
      var right = 0
      var top = 0
      var bottom = 0

      // The button is forced visible for each draw, whatever the view's visibility was when it was
      // attached.
      it.setVisible(true, false)

      val buttonHeight = this.buttonHeight
      val buttonWidth = this.buttonWidth
      when (buttonGravity) {
        Gravity.TOP, Gravity.BOTTOM -> {
          if (buttonGravity == Gravity.TOP) {
            top = paddingTop
            bottom = paddingTop + buttonHeight
          } else {
            bottom = height - paddingBottom
            top = bottom - buttonHeight
          }
          // 水平位置跟随文字的 gravity
          if ((gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END && isLayoutLtr()) {
            // With END text gravity in LTR, the button sits against the right edge inside
            // paddingEnd.
            left = width - paddingEnd - buttonWidth
            right = left + buttonWidth
          } else if ((gravity and Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL) {
            right = buttonWidth
          } else {
            // Centered: width 200, button 40, paddingStart 20, paddingEnd 0, LTR gives left 80 +
            // 10 = 90 and right 130.
            left = (width - buttonWidth) / 2
            if (isLayoutLtr()) {
              left += (paddingStart / 2) - (paddingEnd / 2)
            } else {
              left += (paddingEnd / 2) - (paddingStart / 2)
            }
            right = left + buttonWidth
          }
        }

        Gravity.START, Gravity.END -> {
          // START 在 LTR 下靠左，END 在 LTR 下靠右
          val alignLeft = if (buttonGravity == Gravity.START) isLayoutLtr() else !isLayoutLtr()
          if (alignLeft) {
            left = paddingStart
            right = buttonWidth + left
          } else {
            right = width - paddingEnd
            left = right - buttonWidth
          }
          // 竖直位置跟随文字的 gravity
          when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.CENTER_VERTICAL -> {
              // For example, height 100, button 40, paddingTop 10, paddingBottom 0 gives top 30 +
              // 5 = 35 and bottom 75.
              top = (height - buttonHeight) / 2 + (paddingTop / 2) - (paddingBottom / 2)
              bottom = buttonHeight + top
            }

            Gravity.BOTTOM -> {
              bottom = height - paddingBottom
              top = bottom - buttonHeight
            }

            else -> {
              top = paddingTop
              bottom = buttonHeight + top
            }
          }
        }
      }

      // The background's hotspot bounds are limited to the button rectangle, so its ripple stays
      // on the button.
      it.setBounds(left, top, right, bottom)
      background?.let { background ->
        DrawableCompat.setHotspotBounds(background, left, top, right, bottom)
      }
    }
    // The text is drawn first, so the button is painted on top of it.
    super.onDraw(canvas)
    buttonDrawable?.let { drawable ->
      if (scrollX == 0 && scrollY == 0) {
        drawable.draw(canvas)
      } else {
        // The canvas arrives already shifted by the scroll offset. Undoing that keeps the button
        // fixed while the text scrolls, and the reverse translate restores the canvas.
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        drawable.draw(canvas)
        canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
      }
    }
  }

  override fun performClick(): Boolean {
    // Toggling before super means an OnClickListener already sees the new state. super plays the
    // click sound itself when a listener handles the click, so it is played here only otherwise.
    toggle()
    val handled = super.performClick()
    if (!handled) {
      playSoundEffect(SoundEffectConstants.CLICK)
    }
    return handled
  }

  fun setButtonDrawable(@DrawableRes resid: Int) {
    // Passing 0 clears the button.
    this.buttonDrawable = if (resid != 0) AppCompatResources.getDrawable(context, resid) else null
  }

  /**
   * 设置 Button 的大小
   *
   * @param height 高度
   * @param width 宽度
   */
  fun setButtonSize(@Px height: Int, @Px width: Int) {
    // A negative size restores the intrinsic one. minHeight is set only when the resolved height
    // is zero or more.
    if (this.customButtonHeight != height || this.customButtonWidth != width) {
      this.customButtonHeight = height
      this.customButtonWidth = width
      val buttonHeight = this.buttonHeight
      if (buttonHeight >= 0) {
        minHeight = buttonHeight
      }
      invalidate()
    }
  }

  /**
   * 布局方向为 LTR 时返回 true
   */
  private fun isLayoutLtr(): Boolean {
    return layoutDirection == View.LAYOUT_DIRECTION_LTR
  }

  override fun setChecked(checked: Boolean) {
    if (this.checked != checked) {
      this.checked = checked
      refreshDrawableState()

      // If a listener calls setChecked inside its callback, the state and drawables still update,
      // but no nested callback fires until the outer one returns.
      if (!notifyingListener) {
        return
      }
      notifyingListener = false

      checkedChangeListener?.onCheckedChanged(this, this.checked)
      notifyingListener = true
    }
  }

  /**
   * Only one listener is held; each call replaces the previous one.
   */
  fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
    this.checkedChangeListener = listener
  }

  override fun toggle() {
    isChecked = !checked
  }

  override fun verifyDrawable(who: Drawable): Boolean {
    // Without this, invalidation and animation calls from buttonDrawable would be ignored by this
    // view.
    return super.verifyDrawable(who) || who == buttonDrawable
  }

  companion object {
    /**
     * View.mergeDrawableStates copies extra into the first zero slot of states, in place, and
     * returns that same array.
     */
    private fun mergeStates(states: IntArray?, extra: IntArray?): IntArray? {
      return View.mergeDrawableStates(states, extra)
    }
  }

}
