/*
 * Forwards three calls to a ThreadViewModel it creates: loadPost calls admire, deletePost calls
 * adopt and updatePost calls unadmire. Each passes tid and pid unchanged, nulls included. The two
 * getters expose its admireResult and adoptResult, and nothing here writes pairLiveData or
 * textLiveData.
 */
package com.dratetia.libraries.clinfo.ui.detail.reply

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.ui.detail.info.AdmireResult
import com.dratetia.libraries.clinfo.ui.detail.info.AdoptResult
import com.dratetia.libraries.clinfo.ui.detail.info.ThreadViewModel

open class PostDetailViewModel(application: Application) :
    AndroidViewModel(application) {
    val repository = ThreadViewModel()
    val pairLiveData = MutableLiveData<Pair<String, String>>()
    val textLiveData = MutableLiveData<String>()

    fun getPostLiveData(): LiveData<AdmireResult> {
        return repository.admireResult
    }

    fun getStatusLiveData(): LiveData<AdoptResult> {
        return repository.adoptResult
    }

    fun loadPost(tid: String?, pid: String?) {
        repository.admire(tid, pid)
    }

    fun deletePost(tid: String?, pid: String?) {
        repository.adopt(tid, pid)
    }

    fun updatePost(tid: String?, pid: String?) {
        repository.unadmire(tid, pid)
    }

}
