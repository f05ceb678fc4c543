/*
 * Helpers that set an ad's priority: isAppInstalled checks the package manager for a launch
 * intent, and extractPackageName walks three nested private fields of an SDK object by reflection
 * to read a package name.
 */
package com.dratetia.support.ad.gdt.utils

import com.dratetia.support.ad.AdManager

object PackageHelper {
    fun isAppInstalled(packageName: String?): Boolean {
        packageName?.apply {
            val packageManager = AdManager.config.application.packageManager
            // An app installed without a launchable activity counts as not installed.
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
            return launchIntentForPackage != null
        }
        return false
    }

    private fun readField(fieldName: String, target: Any): Any? {
        try {
            // Searches only fields declared on the runtime class, not inherited ones; the first
            // matching name wins.
            target.javaClass.declaredFields.forEach {
                if (it.name == fieldName) {
                    it.isAccessible = true
                    return it.get(target)
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }

    // Reads the advertised app's package name from the SDK's internal ad model via reflection
    fun extractPackageName(target: Any?): String? {
        if (target == null) return null
        try {
            readField("a", target)?.also { iAdDataModel ->
                readField("c", iAdDataModel)?.also { iAdDspCommon ->
                    readField("N", iAdDspCommon)?.also { packageName ->
                        return packageName.toString();
                    }
                }
            }
            // A missing link anywhere in the field chain, or any exception, yields null.
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
