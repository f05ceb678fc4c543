/*
 * Checks which of three known map apps are installed and returns their display names in a fixed
 * check order. When none is found, it returns null rather than an empty list.
 */
package cn.branonex.newenergycar.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object MapAppHelper {
    fun getInstalledMapNames(context: Context): List<String>? {
        val result = mutableListOf<String>()
        if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
            result.add("百度地图")
        }
        if (isPackageInstalled(context, "com.autonavi.minimap")) {
            result.add("高德地图")
        }
        if (isPackageInstalled(context, "com.tencent.map")) {
            result.add("腾讯地图")
        }

        return if (result.isEmpty()) {
            null
        } else {
            result
        }
    }

    /**
     * getPackageInfo with flags 0 succeeds only for an installed package. NameNotFoundException is
     * printed and leads to false, and any other Throwable also yields false.
     */
    fun isPackageInstalled(mContext: Context, packagename: String): Boolean {
        try {
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = mContext.packageManager.getPackageInfo(packagename, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return packageInfo != null
        } catch (e: Throwable) {
        }

        return false
    }
}
