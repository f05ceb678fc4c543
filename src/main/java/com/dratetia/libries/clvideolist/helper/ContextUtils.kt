/*
 * Unwraps ContextWrapper base contexts until a FragmentActivity appears. Application is checked
 * first because it is also a ContextWrapper, and it yields null.
 */
package com.dratetia.libries.clvideolist.helper

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

fun Context.getActivity(): FragmentActivity? {
    when (this) {
        is Application -> return null
        is FragmentActivity -> return this
        is ContextWrapper -> return baseContext.getActivity()
        else -> return null
    }
}
