/*
 * Passes a search key to a tag search repository and exposes its results and load state, along
 * with a holder for the tag the user picks.
 */
package com.branonex.libries.topic.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.repository.TagSearchRepository
import com.branonex.libries.topic.model.TagModel

class TagViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = TagSearchRepository()
    private val selectedTag = MutableLiveData<TagModel>()

    /**
     * Returned as MutableLiveData, so callers can set it directly as well as through selectTag.
     */
    fun getSelectedTagData(): MutableLiveData<TagModel> {
        return selectedTag
    }

    fun getLoadState(): LiveData<LoadState> {
        return repository.getState()
    }

    fun getTagList(): LiveData<List<TagModel>> {
        return repository.getTags()
    }

    /**
     * Each call starts a new search; the results arrive through getTagList.
     */
    fun loadTags(key: String) {
        repository.search(key)
    }

    fun selectTag(model: TagModel) {
        selectedTag.value = model
    }
}
