/*
 * Holds the selected image URL. setUrl writes urlInput, and the mediator copies every value into
 * imageUrl, which views observe.
 */
package com.dratetia.support.clchelunhelper.text.addimage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AddImageViewModel : ViewModel() {

    private val urlInput = MutableLiveData<String?>()
    private val imageUrl = MediatorLiveData<String?>()

    init {
        // The mediator only follows urlInput while imageUrl has active observers. When an observer
        // becomes active, it receives the latest value.
        imageUrl.addSource(urlInput) {
            imageUrl.value = it
        }
    }

    fun getImageUrl(): LiveData<String?> {
        return imageUrl
    }

    fun setUrl(url: String?) {
        urlInput.value = url
    }
}
