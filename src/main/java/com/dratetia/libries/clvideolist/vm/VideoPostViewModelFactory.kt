/*
 * Creates VideoPostViewModel or a subclass through its (String, String, Application) constructor,
 * using the stored tid, uid and application. Any other class falls back to NewInstanceFactory, and
 * reflection errors propagate unwrapped.
 */
package com.dratetia.libries.clvideolist.vm

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoPostViewModelFactory(
    private val tid: String?,
    private val uid: String?,
    private val application: Application,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return if (VideoPostViewModel::class.java.isAssignableFrom(modelClass)) {
            modelClass
                .getConstructor(
                    String::class.java,
                    String::class.java,
                    Application::class.java
                )
                .newInstance(tid, uid, application)
        } else {
            super.create(modelClass)
        }
    }
}
