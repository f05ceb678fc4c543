/*
 * Reports package installs and replacements to a callback. register builds the filter and
 * registers the receiver on the given context. The returned instance must be passed to unregister
 * with the same context, or it stays registered.
 */
package com.dratetia.support.ad.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ApkInstallReceiver(private val onApkInstalled: (packageName: String?) -> Unit) : BroadcastReceiver() {

    companion object {

        fun register(context: Context, onApkInstalled: (packageName: String?) -> Unit): ApkInstallReceiver {
            // 监听应用安装
            val receiver = ApkInstallReceiver(onApkInstalled)
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package")
            context.registerReceiver(receiver, filter)
            return receiver
        }

        fun unregister(context: Context, receiver: ApkInstallReceiver) {
            context.unregisterReceiver(receiver)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_PACKAGE_ADDED == intent?.action || Intent.ACTION_PACKAGE_REPLACED == intent?.action) {
            // dataString is the full URI, such as "package:com.example.app", not the bare package
            // name.
            onApkInstalled(intent.dataString)
        }
    }
}
