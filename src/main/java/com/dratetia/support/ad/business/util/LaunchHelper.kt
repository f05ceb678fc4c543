/*
 * Checks whether an installed package has a launch intent, and reads a chain of private fields by
 * reflection to pull a value out of an ad intent object.
 */
package com.dratetia.support.ad.business.util

import com.dratetia.support.ad.AdManager

object LaunchHelper {

    /**
     * A null name returns false; otherwise the result is true only when the package manager
     * returns a launch intent.
     */
    fun canLaunch(packageName: String?): Boolean {
        packageName?.let {
            val packageManager =
                AdManager.config.application.packageManager
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            intent?.let {
                return true
            }
        }
        return false
    }

    /**
     * 获取指定obj对象fieldName的Field值
     */
    private fun getFieldValue(fieldName: String, obj: Any): Any? {
        var fieldValue: Any? = null
        try {
            // Only fields declared on the object's own class are searched, not inherited ones. The
            // first match wins, and an IllegalAccessException yields null.
            for (field in obj.javaClass.declaredFields) {
                if (field.name == fieldName) {
                    field.isAccessible = true
                    fieldValue = field.get(obj)
                    break
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return fieldValue
    }


    /**
     * Follows fields named b, then p, then c. It returns null as soon as one is missing or any
     * exception occurs, and otherwise returns the last value's toString.
     */
    fun extractTargetUrl(adIntent: Any?): String? {
        try {
            if (adIntent == null) {
                return null
            }

            var mBundle: Any? = getFieldValue("b", adIntent)
            if (mBundle == null) {
                return null
            }

            var dex: Any? = getFieldValue("p", mBundle)
            if (dex == null) {
                return null
            }

            var packageName: Any? = getFieldValue("c", dex)
            if (packageName == null) {
                return null
            }
            return packageName.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
