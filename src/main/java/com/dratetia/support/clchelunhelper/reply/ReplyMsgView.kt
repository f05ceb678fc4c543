/*
 * Builds the reply input area from a layout with a voice button, a ViewFlipper of input panels and
 * a hint bubble, and tracks which button is selected. Tapping the voice layout runs
 * toggleSelection. Selecting clears the hint, hides the soft keyboard, switches the flipper to
 * child 1 and posts a delayed show message to the view's Handler. Deselecting posts a delayed hide
 * message instead. hideVoiceLayout hides the flipper at once. The caller must set mActivity so
 * that hideKeyboard can find the focused EditText.
 */
package com.dratetia.support.clchelunhelper.reply

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.common.VoiceHintPrefs
import com.branonex.libries.topic.widget.SelectRelativeLayout

/**
 * 回复内容输入界面：语音
 */
class ReplyMsgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var mainView: View

    lateinit var voiceLayout: SelectRelativeLayout

    private lateinit var imageVoice: ImageView
    lateinit var voiceView: ReplyVoiceView

    lateinit var flipper: ViewFlipper

    private lateinit var triangleView: View
    private lateinit var hintView: TextView

    private var selectedView: View? = null
    internal lateinit var handler: Handler
    var mActivity: Activity? = null

    init {
        ViewCompat.setFitsSystemWindows(this, true)
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children.
        mainView =
            LayoutInflater.from(context).inflate(R.layout.ch_include_reply_msg_layout, this, true)
        voiceLayout = mainView.findViewById(R.id.voiceLayout)
        imageVoice = mainView.findViewById(R.id.ivVoice)
        voiceView = mainView.findViewById(R.id.voiceView)
        flipper = mainView.findViewById(R.id.component)
        triangleView = mainView.findViewById(R.id.viewTriangle)
        hintView = mainView.findViewById(R.id.tvVoiceHint)

        // The hint's visibility follows the stored preference only at construction. Afterwards
        // only resetVoiceHint changes it.
        if (VoiceHintPrefs.isVoiceHintShown(context)) {
            triangleView.visibility = View.VISIBLE
            hintView.visibility = View.VISIBLE
        } else {
            triangleView.visibility = View.GONE
            hintView.visibility = View.GONE
        }
        hintView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        voiceLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                toggleSelection(v, 1)
            }
        })
        // Message 3 shows the flipper and message 4 hides it. Returning true marks every message
        // as handled.
        handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    3 -> if (flipper.visibility != View.VISIBLE) {
                        flipper.visibility = View.VISIBLE
                    }

                    4 -> flipper.visibility = View.GONE
                }
                return true
            }
        })
    }


    /**
     * If the activity has a focused EditText, the keyboard is hidden from that view's window. With
     * no focus, or no activity, the soft input is toggled, but only while the input method is
     * accepting text. A focused view that is not an EditText leaves the keyboard unchanged.
     */
    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var focus = mActivity?.currentFocus
        if (mActivity?.currentFocus != null) {
            if (focus is EditText) {
                imm.hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } else {
            if (imm.isAcceptingText) {
                imm.toggleSoftInput(
                    InputMethodManager.HIDE_NOT_ALWAYS,
                    0
                )
            }
        }
    }


    /**
     * Once the preference is disabled, later calls do nothing. The hint therefore disappears at
     * the first selection.
     */
    fun resetVoiceHint() {
        if (VoiceHintPrefs.isVoiceHintShown(context)) {
            VoiceHintPrefs.disableVoiceHint(context)
            triangleView.visibility = View.GONE
            hintView.visibility = View.GONE
        }
    }

    fun stopFlipper() {
        flipper.stopFlipping()
    }

    /**
     * selected is the flipper child to display, and the voice layout passes 1. Both show and hide
     * are delayed by 100 ms through the handler.
     */
    private fun toggleSelection(view: View, selected: Int) {
        if (view.isSelected) {
            handler.sendEmptyMessageDelayed(4, 100)
            view.isSelected = false
        } else {
            resetVoiceHint()
            hideKeyboard()
            handler.sendEmptyMessageDelayed(3, 100)
            flipper.displayedChild = selected
            view.isSelected = true
            // A previously selected view other than this one is deselected, so only one view keeps
            // the selected state.
            if (selectedView != null) {
                selectedView!!.isSelected = view === selectedView
                selectedView = null
            }
            selectedView = view
        }
    }

    /**
     * Hides the flipper immediately without going through the handler. Clearing the selection
     * makes the next tap select again.
     */
    fun hideVoiceLayout() {
        flipper.visibility = View.GONE
        selectedView?.isSelected = false
    }

    companion object
}
