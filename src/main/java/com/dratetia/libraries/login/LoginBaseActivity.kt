/*
 * Base for the login screens, fixing a setup order in onCreate: beforeCreate, the platform
 * onCreate, the layout from getLayoutId, the loading dialog, the toolbar lookup, an optional local
 * broadcast receiver, then initViews and onCreated. Subclasses use the resulting toolbar,
 * loadingDialog and handler and fill in the abstract hooks. onDestroy undoes the setup: it cancels
 * the dialog and unregisters the receiver, then clears the input method manager's references to
 * views of this activity.
 */
package com.dratetia.libraries.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.util.Logger

abstract class LoginBaseActivity : StatusBarActivity(), View.OnClickListener {

    /**
     * Java callers see this property as getCurrentToolbar(). It stays null when the layout has no
     * cllg_navigationBar view.
     */
    @get:JvmName("getCurrentToolbar")
    var toolbar: ClToolbar? = null
        private set
    protected var loadingDialog: TipsDialog? = null
        private set
    /**
     * Created with the constructing thread's looper, which for an activity is the main thread.
     */
    protected val handler = Handler()
    private var broadcastManager: LocalBroadcastManager? = null
    private val filter = IntentFilter()

    protected val currentFocusView: View?
        get() = currentFocus

    /**
     * True once the screen is finishing or destroyed: answers that arrive late are dropped.
     */
    val isAlive: Boolean
        get() = isFinishing || isDestroyed

    /**
     * Clears the listed private fields of InputMethodManager when they point to a view whose
     * context is this activity. The loop returns at the first field that holds a view from another
     * context and leaves the remaining fields untouched.
     */
    private fun fixInputMethodLeak(context: Context?) {
        if (context == null) return
        val inputMethodManager = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val fieldArr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (name in fieldArr) {
            // A field that is missing or not accessible on the running platform throws; the
            // exception is caught and printed, and the loop moves on to the next name.
            try {
                val f = inputMethodManager.javaClass.getDeclaredField(name)
                if (!f.isAccessible) {
                    f.isAccessible = true
                }

                val obj = f.get(inputMethodManager)
                if (obj != null && obj is View) {
                    val servedView = obj as View?
                    if (servedView!!.context === context) {
                        f.set(inputMethodManager, null)
                    } else {
                        return
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate()
        super.onCreate(savedInstanceState)
        Logger.log(this.javaClass.simpleName)

        val layoutId = getLayoutId()
        // A layout id of 0 skips setContentView, so the toolbar lookup then finds nothing.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        loadingDialog = TipsDialog(this)

        toolbar = findViewById(R.id.cllg_navigationBar)
        toolbar?.setNavigationOnClickListener { finish() }

        broadcastManager = LocalBroadcastManager.getInstance(this)
        // The filter starts empty; a subclass adds its actions and returns true to receive them in
        // onBroadcastReceived.
        if (shouldRegisterReceiver(filter)) {
            broadcastManager?.registerReceiver(receiver, filter)
        }

        // Views exist at this point, so initViews can look them up.
        initViews()
        onCreated(savedInstanceState)
    }

    /**
     * Routes titles to the toolbar only, without calling the platform implementation.
     */
    override fun setTitle(title: CharSequence) {
        toolbar?.setTitle(title)
    }

    protected open fun onCreated(savedInstanceState: Bundle?) {}

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected open fun beforeCreate() {}

    protected open fun onBroadcastReceived(intent: Intent) {}

    protected open fun shouldRegisterReceiver(filter: IntentFilter): Boolean = false

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        try {
            loadingDialog?.cancel()
        } catch (ignore: Exception) {
        }

        // Called even when nothing was registered; LocalBroadcastManager ignores a receiver it
        // does not hold.
        broadcastManager?.unregisterReceiver(receiver)
        super.onDestroy()
        // Runs after the platform teardown.
        fixInputMethodLeak(this)
    }

    override fun onPause() {
        // Hides the soft keyboard before the screen loses focus.
        hideKeyboard()
        super.onPause()
    }

    fun showKeyBoard(et: View?) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(et, 0)
    }

    companion object {

        /**
         * Runs once when the class is loaded and enables vector drawables from resources for every
         * subclass.
         */
        init {
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        }
    }

    protected fun hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        val currentFocusView = currentFocusView ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
    }

    fun isFinishingOrDestroyed(): Boolean {
        var result = isFinishing
        // isDestroyed exists only from API 17, so on older devices only isFinishing counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = result or isDestroyed
        }

        return result
    }
}
