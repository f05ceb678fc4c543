/*
 * Supplies a shared base for screens in this module. onCreate runs onPreCreate, inflates the
 * layout from getLayoutId when it is nonzero, creates the tips dialog, finds the toolbar and wires
 * its back button, gets the local broadcast manager, optionally registers a receiver, and then
 * calls initView and onInitData in that order. Subclasses opt into broadcasts through
 * shouldRegisterReceiver, which can add actions to the shared filter, and get non-finish
 * broadcasts in onReceiveIntent. Other lifecycle callbacks hide the keyboard, report pause and
 * resume to Analytics, and pause or release the shared VoiceManager.
 */
package com.dratetia.libraries.clcommunity.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.CLSMAppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.Analytics
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clchelunhelper.voice.VoiceManager
import com.dratetia.support.clutils.util.Logger

abstract class BaseActivity : StatusBarActivity(), View.OnClickListener {

    companion object {
        /**
         * Runs once when the class is loaded, turning on vector drawables from resources for all
         * AppCompat use in the process.
         */
        init {
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        }
    }

    private var toolbar: ClToolbar? = null

    private val handler = Handler()

    /**
     * Assigned in onCreate; calling getTipDialog before then throws because the property is still
     * uninitialised.
     */
    private lateinit var tipDialog: TipsDialog

    private var delegate: CLSMAppCompatDelegate? = null

    lateinit var localBroadcast: LocalBroadcastManager

    /**
     * Starts empty; the receiver hears only the actions that shouldRegisterReceiver adds here.
     */
    private val intentFilter = IntentFilter()

    fun setToolbar(toolbar: ClToolbar?) {
        this.toolbar = toolbar
    }

    override fun finish() {
        super.finish()
        // Releases the shared VoiceManager whenever this activity finishes, whether by the back
        // button, a finish broadcast or a direct call.
        VoiceManager.getInstance(baseContext).release()
    }

    override fun getDelegate(): AppCompatDelegate {
        // Wraps the platform delegate once, on first request, and returns that same wrapper on
        // every later call.
        if (delegate == null) {
            delegate = CLSMAppCompatDelegate(super.getDelegate(), this)
        }

        return delegate as CLSMAppCompatDelegate
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The finish action closes this screen; it arrives only if a subclass added it to
            // intentFilter.
            if (TextUtils.equals(intent.action, "receiver_finish_activity")) {
                finish()
            } else {
                onReceiveIntent(intent)
            }
        }

    }

    protected fun onPreCreate(savedInstanceState: Bundle?) {

    }

    protected fun setupToolbar() {
        toolbar?.setNavigationOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so no delegate setup or content view exists yet at this
        // point.
        onPreCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        Logger.log(javaClass.simpleName)
        val layoutId = getLayoutId()
        // A layout id of 0 skips setContentView and leaves the content to the subclass.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        tipDialog = TipsDialog(this)

        // Replaces any toolbar set earlier through setToolbar; becomes null if the layout has no
        // view with this id.
        toolbar = findViewById(R.id.navigationBar)
        setupToolbar()

        localBroadcast = LocalBroadcastManager.getInstance(this)


        if (shouldRegisterReceiver(intentFilter)) {
            localBroadcast.registerReceiver(receiver, intentFilter)
        }

        initView()
        onInitData(savedInstanceState)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected open fun onReceiveIntent(intent: Intent?) {

    }

    protected open fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        return false
    }

    protected fun onInitData(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        try {
            // Any exception from cancel is swallowed so that the receiver is still unregistered
            // and super.onDestroy still runs.
            tipDialog.cancel()
        } catch (ignored: Exception) {
        }

        localBroadcast.unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onPause() {
        // Runs before super.onPause while the focused view and its window token are still
        // available.
        hideKeyboard()
        super.onPause()
        Analytics.trackPause(this)
        VoiceManager.getInstance(baseContext).pause()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackResume(this)
    }

    protected fun getFocusedView(): View? = currentFocus

    fun getTipDialog(): TipsDialog = tipDialog

    fun getToolbar(): ClToolbar? = toolbar

    protected fun hideKeyboard() {
        val focusedView = getFocusedView()
        // Does nothing when no view has focus; otherwise hides the soft keyboard using the focused
        // view's window token.
        if (null != focusedView) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    override fun onClick(v: View) {

    }

    fun isFinishingOrDestroyed(): Boolean {
        var isFinishing = isFinishing
        // isDestroyed exists only from API 17, so on older devices a destroyed but not finishing
        // activity returns false.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            isFinishing = isFinishing || isDestroyed
        }
        return isFinishing
    }

}
