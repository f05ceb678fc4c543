/*
 * Tracks a downloaded APK by its path and can hand it to the system installer. The download status
 * and the MD5 depend on whether the final file or a sibling "<name>.temp" file exists. The package
 * name comes from parsing the archive. The object holds only the path, so each call reads the file
 * system again and results can change between calls. getMD5 hashes off the main thread and
 * delivers the result on the activity's UI thread.
 */
package com.dratetia.support.ad.business.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.dratetia.support.ad.AdManager
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

/**
 * 清单：
 * android:authorities="${applicationId}.TTFileProvider"
 */
class DownloadInfoModel(
    var fileName: String?
) {

    /**
     * These are the codes returned by getCurrentDownloadStatus; a null path or any exception maps
     * to STATUS_CANCEL.
     */
    companion object {
        const val STATUS_FINISH = 0
        const val STATUS_DOWNLOAD = 1
        const val STATUS_CANCEL = 2
    }

    /**
     * 获取当前安装包md5，不存在则返回null
     */
    fun getCurrentPackageMD5(): String? = try {
        // The finished file is preferred. If only "<name>.temp" exists, the partial download is
        // hashed, so the value can change until the download finishes. A null path yields null.
        fileName?.let { fileName ->
            val file = File(fileName)
            if (file.exists()) {
                getFileMD5(file)
            } else {
                val tempFile = File("$fileName.temp")
                if (tempFile.exists()) {
                    getFileMD5(tempFile)
                } else {
                    null
                }
            }
        }
    } catch (e: Exception) {
        null
    }

    private fun getFileMD5(file: File): String? {
        if (!file.isFile) {
            return null
        }
        var digest: MessageDigest? = null
        var fi: FileInputStream? = null
        val buffer = ByteArray(1024)
        var len: Int
        try {
            digest = MessageDigest.getInstance("MD5")
            fi = FileInputStream(file)
            // Reads in 1024-byte chunks; read returns -1 at end of file, and len carries each
            // chunk's byte count into update.
            while (fi.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            fi.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
        // Signum 1 makes the digest bytes read as a positive number, so the hex string never
        // starts with a minus sign.
        val bigInt = BigInteger(1, digest.digest())
        return bigInt.toString(16)
    }

    fun getAppPackageName(): String? {
        var packageName: String? = null
        try {
            if (fileName.isNullOrBlank()) {
                return null
            }
            val packageManager = AdManager.config.application.packageManager
            val packageInfo = packageManager.getPackageArchiveInfo(fileName, 0)
            // sourceDir and publicSourceDir are set on the parsed ApplicationInfo, but only its
            // packageName is returned.
            packageName = packageInfo?.applicationInfo?.apply {
                sourceDir = fileName
                publicSourceDir = fileName
            }?.packageName
        } catch (e: java.lang.Exception) {
            return null
        }
        return packageName
    }

    /**
     * 获取当前下载状态
     */
    fun getCurrentDownloadStatus(): Int {
        // Example: with "a.apk" absent and "a.apk.temp" present, the result is STATUS_DOWNLOAD.
        return try {
            fileName?.let { fileName ->
                when {
                    File(fileName).exists() -> {
                        STATUS_FINISH
                    }
                    File("$fileName.temp").exists() -> {
                        STATUS_DOWNLOAD
                    }
                    else -> {
                        STATUS_CANCEL
                    }
                }
            } ?: STATUS_CANCEL
        } catch (e: Exception) {
            STATUS_CANCEL
        }
    }

    fun getMD5(activity: Activity, result: (md5: String?) -> Unit) {
        // Hashing reads the whole file, so it runs on the shared AsyncTask pool instead of the
        // caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val md5 = getCurrentPackageMD5()
            activity.runOnUiThread { result(md5) }
        }
    }

    fun install(context: Activity): Boolean {

        // Parsing the package name serves as a check that fileName points to a readable APK before
        // the intent is built.
        if (getAppPackageName() == null) {
            Log.i("qyp", "点击打开包名为空")
            return false
        }
        try {
            val i = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+ needs a content URI from the FileProvider
                i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // The authority must equal the manifest's "${applicationId}.TTFileProvider"
                    // noted in the class header. If it does not match, getUriForFile throws, and
                    // the exception is caught and logged here.
                    val uri = FileProvider.getUriForFile(
                        context,
                        AdManager.config.application.packageName + ".TTFileProvider",
                        File(fileName)
                    )
                    i.action = Intent.ACTION_VIEW
                    i.setDataAndType(uri, "application/vnd.android.package-archive")
                } catch (e: java.lang.Exception) {
                    Log.i("qyp", "Build.VERSION_CODES.N" + e.message)
                    e.printStackTrace()
                }
            } else {
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.setDataAndType(
                    Uri.fromFile(File(fileName)),
                    "application/vnd.android.package-archive"
                )
            }
            context.startActivity(i)
            Log.i("qyp", "点击打开成功")
        } catch (e: java.lang.Exception) {
            Log.i("qyp", "点击打开" + e.message)
        }
        return true
    }
}
