/*
 * Reads app and device details: the package and version names from PackageManager, the full screen
 * size in pixels, and the model string.
 */
package cn.branonex.adstatistic.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import cn.branonex.adstatistic.AdStatistic

object SystemInfo {


    /**
     * Both annotated getters lock the SystemInfo object, so they never run at the same time.
     */
    @Synchronized
    fun getPackageName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).packageName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun getVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getScreenResolution(): String? {
        val wm = AdStatistic.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // getRealMetrics gives the full display size without subtracting system decorations.
        wm.defaultDisplay.getRealMetrics(metrics)
        // Height comes first, for example 2400*1080.
        return "" + metrics.heightPixels + "*" + metrics.widthPixels
    }

    fun getDeviceModel(): String? {
        return Build.MODEL
    }
}
