/*
 * Keeps at most one active share. Each start runs the ShareChecker chain, drops pending delayed
 * cancels, stores the listener and creates the ShareSdk subclass chosen by type. startShare
 * authorizes on the calling thread, while shareWithData shares on a thread pool. scheduleCancel
 * drops the current sdk and arranges onCancel for ten seconds later.
 */
package com.dratetia.clshare.auth

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.dratetia.clshare.information.ShareInformation
import com.dratetia.clshare.information.ShareError
import com.dratetia.clshare.sdk.DefaultShareSdk
import com.dratetia.clshare.sdk.GroupShareSdk
import com.dratetia.clshare.sdk.ShareSdk
import com.dratetia.clshare.sdk.SingleShareSdk
import com.dratetia.clshare.utils.FileUtils
import com.dratetia.clshare.utils.ShareChecker
import com.dratetia.clshare.utils.StorageUtils
import java.io.File
import java.lang.ref.WeakReference

internal class ShareManagerImpl : ShareManager() {

    /**
     * The weak reference keeps a pending cancel from holding the listener alive. run fires
     * onCancel only if that listener is still the manager's current one, so a start with a
     * different listener suppresses it.
     */
    internal class CancelRunnable(listener: ShareListener) : Runnable {
        private val listenerRef: WeakReference<ShareListener> = WeakReference(listener)
        override fun run() {
            val listener = listenerRef.get()
            if (listener != null && listener === getInstance().getListener()) {
                listener.onCancel()
            }
        }

    }

    private var shareSdk: ShareSdk? = null
    private val mainHandler: Handler

    private var config: ShareConfig? = null
    private var listener: ShareListener? = null

    init {
        // Delayed cancels run on the main thread whatever thread scheduled them.
        mainHandler = Handler(Looper.getMainLooper())
    }

    private fun clearCache() {
        // The cache directory is deleted on every setConfig call.
        if (FileUtils.fileExists("${StorageUtils.getRootDir()}/dratetia/clshare/")) {
            FileUtils.deleteRecursively(File("${StorageUtils.getRootDir()}/dratetia/clshare/"))
        }
    }

    override fun getConfig(): ShareConfig {
        // startShare and shareWithData call this before any check, so they throw until setConfig
        // has run.
        return config ?: throw Exception("未初始化SDK")
    }

    override fun getShareImpl(): ShareSdk? {
        return shareSdk
    }

    override fun getListener(): ShareListener? {
        return listener
    }

    @Synchronized
    override fun scheduleCancel() {
        val share = shareSdk
        if (share != null) {
            val listener = share.getCallback()
            if (listener != null) {
                // A cancel scheduled at time t fires at t + 10000 ms, unless a later start clears
                // the handler first. The sdk is dropped only when it has a callback.
                mainHandler.postDelayed(CancelRunnable(listener), 10 * 1000L)
                shareSdk = null
            }
        }
    }

    override fun setConfig(config: ShareConfig) {
        this.config = config
        clearCache()
    }

    override fun startShare(activity: Activity?, type: Int, listener: ShareListener?) {
        if (ShareChecker(getConfig(), listener).checkActivity(activity)?.checkType(type) == null) {
            return
        }
        // Removes any pending CancelRunnable so that an earlier cancel cannot fire during the new
        // share.
        mainHandler.removeCallbacksAndMessages(null)
        this.listener = listener
        shareSdk = activity?.let { createShare(it, type, listener, getConfig()) }
        shareSdk?.authorize()
    }

    override fun shareWithData(activity: Activity?, type: Int, information: ShareInformation, listener: ShareListener?) {
        if (ShareChecker(getConfig(), listener).checkActivity(activity)?.checkType(type)?.checkInfo(information) == null) {
            return
        }
        mainHandler.removeCallbacksAndMessages(null)
        this.listener = listener
        shareSdk = activity?.let { createShare(it, type, listener, getConfig()) }
        if (shareSdk != null) {
            // This reads the shareSdk field when it runs, so a reset or scheduleCancel before then
            // turns the share into a no-op.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(object : Runnable {
                override fun run() {
                    shareSdk?.share(information)
                }

            })
        }
    }

    fun createShare(activity: Activity, type: Int, listener: ShareListener?, configure: ShareConfig): ShareSdk? {
        // Types 1 and 32 map to DefaultShareSdk, 2 to SingleShareSdk, and 4, 8 and 16 to
        // GroupShareSdk. Any other value, such as 64, reports TypeUnsupported and returns null, so
        // nothing starts.
        return when (type) {
            1 -> DefaultShareSdk(activity, listener, configure, type)

            2 -> SingleShareSdk(activity, listener, configure, type)

            4, 8, 16 -> GroupShareSdk(activity, listener, configure, type)

            32 -> DefaultShareSdk(activity, listener, configure, type)

            else -> {
                listener?.onError(ShareError.TypeUnsupported.code, ShareError.TypeUnsupported.toString())
                null
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only while an sdk is held; after reset or scheduleCancel they are
        // dropped.
        shareSdk?.onActivityResult(requestCode, resultCode, data)
    }

    override fun reset() {
        // This does not clear the handler, but a pending CancelRunnable then compares its listener
        // with null and stays silent.
        shareSdk = null
        listener = null
    }
}
