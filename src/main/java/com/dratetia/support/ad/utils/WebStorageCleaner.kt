/*
 * Deletes one host's cookies and Local Storage files by working directly on the files of the app's
 * WebView data directory. The paths switch at API 28. Every error, including a missing file, is
 * swallowed, so callers get no sign of failure.
 */
package com.dratetia.support.ad.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import java.io.File

object WebStorageCleaner {

    fun clearCookies(context: Context, host: String) {
        var db: SQLiteDatabase? = null
        try {
            val prefix = if (Build.VERSION.SDK_INT >= 28) "${context.packageName}" else "webview"
            // getDir prefixes the name with app_, so this opens app_<package>/Default/Cookies or
            // app_webview/Default/Cookies.
            val file = File(context.getDir(prefix, Context.MODE_PRIVATE), "Default/Cookies")
            if (file.exists() && file.isFile) db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Throwable) {
        }
        if (db != null) {
            try {
                // host is used as a LIKE pattern, so any % or _ in it acts as a wildcard.
                db.execSQL("DELETE FROM cookies WHERE host_key LIKE ?", arrayOf<Any>(host))
                db.close()
            } catch (e: Throwable) {
            }
        }
    }

    fun clearLocalStorage(context: Context, host: String) {
        try {
            val file = File(context.filesDir.parentFile,
                    if (Build.VERSION.SDK_INT >= 28) "${context.packageName}/Default/Local Storage" else "app_webview/Default/Local Storage")
            if (file.exists() && file.isDirectory) {
                // Any file whose name contains host as a substring is deleted.
                file.listFiles().forEach { if (it.name.contains(host)) it.delete() }
            }
        } catch (e: Throwable) {
        }
    }
}
