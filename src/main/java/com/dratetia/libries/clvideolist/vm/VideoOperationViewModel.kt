/*
 * Sends post actions, keyed by tid and type, to a PostRepository it owns; each method makes a
 * single repository call and returns nothing.
 */
package com.dratetia.libries.clvideolist.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dratetia.libries.clvideolist.vm.source.PostRepository

open class VideoOperationViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PostRepository()

    fun reportAction(tid: String?, type: String?) {
        repository.revokePostAction(tid, type)
    }

    fun revokeAction(tid: String?, type: String?) {
        repository.submitPostAction(tid, type)
    }
}
