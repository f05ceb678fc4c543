/*
 * Builds VideoListViewModel or a subclass through a constructor taking two Strings, passing tid
 * and uid; any other ViewModel class falls back to AndroidViewModelFactory's default creation.
 */
package com.dratetia.libries.clvideolist.vm

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoListViewModelFactory(
    application: Application,
    private val tid: String?,
    private val uid: String?
) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (VideoListViewModel::class.java.isAssignableFrom(modelClass)) {
            return kotlin.runCatching {
                modelClass
                    .getConstructor(String::class.java, String::class.java)
                    .newInstance(tid, uid)
            }.getOrElse {
                // Any reflection failure, such as a missing (String, String) constructor, is
                // rethrown wrapped, naming the requested class.
                throw RuntimeException("Cannot create an instance of $modelClass", it)
            }
        } else {
            return super.create(modelClass)
        }
    }
}
