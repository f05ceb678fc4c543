/*
 * Base activity that sets the subclass layout, then creates a tips dialog, wires the toolbar's
 * navigation button to finish, and optionally registers a local broadcast receiver before handing
 * over to initView. A broadcast whose action is receiver_finish_activity closes the screen, and
 * every other action goes to onReceiveIntent. Pausing hides the soft keyboard, and both pausing
 * and finishing pause the VoiceManager.
 */
package com.dratetia.support.clchelunhelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clchelunhelper.voice.VoiceManager
import com.dratetia.support.clutils.util.Logger

abstract class ChHelperBaseActivity : StatusBarActivity(), View.OnClickListener {

    protected lateinit var tipDialog: TipsDialog

    private var toolbar: ClToolbar? = null

    protected lateinit var localBroadcast: LocalBroadcastManager

    protected fun preInit() {}

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onClick(v: View) {}

    // 初始化控件
    protected abstract fun initView()

    protected val handler = Handler()

    protected fun getCurrentFocusView(): View? {
        return currentFocus
    }

    /**
     * The filter starts empty. A subclass adds actions to it inside shouldRegisterReceiver and
     * returns true to have the receiver registered; otherwise no broadcast, the finish one
     * included, is ever received.
     */
    private val receiverFilter = IntentFilter()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "receiver_finish_activity")) {
                finish()
            } else {
                onReceiveIntent(intent)
            }
        }
    }

    /**
     * Voice playback is paused after the activity has been told to finish.
     */
    override fun finish() {
        super.finish()
        val vm = VoiceManager.getInstance(baseContext)
        vm?.pause()
    }

    protected open fun onReceiveIntent(intent: Intent) {

    }

    protected fun onAfterInit(savedInstanceState: Bundle?) {

    }

    protected open fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        return false
    }

    /**
     * preInit runs before super.onCreate. A layoutId of 0 skips setContentView, in which case the
     * toolbar lookup finds nothing and the toolbar stays null. initView runs only after the
     * dialog, toolbar and localBroadcast are ready, so subclasses may use them there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        preInit()
        super.onCreate(savedInstanceState)
        Logger.log(javaClass.simpleName)
        val layout = layoutId
        if (layout != 0) {
            setContentView(layout)
        }
        tipDialog = TipsDialog(this@ChHelperBaseActivity)
        toolbar = findViewById(R.id.navigationBar)
        toolbar?.setNavigationOnClickListener { finish() }
        localBroadcast = LocalBroadcastManager.getInstance(this)
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcast.registerReceiver(receiver, receiverFilter)
        }
        initView()
        onAfterInit(savedInstanceState)
    }

    override fun onDestroy() {
        try {
            // Any exception from cancelling the dialog is swallowed so that teardown continues.
            tipDialog!!.cancel()
        } catch (e: Exception) {
        }
        localBroadcast.unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause, while the focused view still exists.
        hideKeyBoard()
        super.onPause()
        val vm = VoiceManager.getInstance(baseContext)
        vm?.pause()
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    protected fun hideKeyBoard() {
        val view = getCurrentFocusView()
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0) //隐藏键盘
        }
    }

    /**
     * Only the toolbar shows the title, and super is not called; without a toolbar the call has no
     * visible effect.
     */
    override fun setTitle(title: CharSequence) {
        toolbar?.title = title
    }

    fun showKeyBoard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * Shows the keyboard forcibly if it is hidden, or hides it if it is showing.
     */
    protected fun toggleKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}
