/*
 * Keeps the user's selected tags and the tag groups supplied by a repository. selectTag and
 * removeTag push events that are mapped into selectData and tagRemoveData. The mapping functions
 * themselves add to and remove from the selected list, so those changes happen only while the
 * outputs are observed. setSelectedTags swaps in a caller's list and reloads the groups, and
 * deleteTagList sends a group to the repository, with the result appearing on deleteResultData.
 */
package com.branonex.libries.topic.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.repository.TagListRepository
import com.branonex.libries.topic.listener.Resource
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.model.TagModel

class SelectedTagViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repository = TagListRepository()
    private val tagSelectEvents = MutableLiveData<TagModel>()
    private val tagRemoveEvents = MutableLiveData<TagModel>()
    /**
     * setSelectedTags replaces this whole list, and selectedTags and selectedTagsMutable both
     * return the current list, which after a swap is the caller's own instance.
     */
    private var selectedTagList = ArrayList<TagModel>()
    private val tagGroupRequests = MutableLiveData<TagList>()
    private val tagSelectData: LiveData<TagModel>
    val selectedTagsMutable: ArrayList<TagModel>
        get() = selectedTagList


    val tagRemoveData: LiveData<TagModel>
    val deleteResultData: LiveData<Resource<TagList>>
    val selectedTags: ArrayList<TagModel>
        get() = selectedTagList

    val tagGroups: LiveData<List<TagList>>
        get() = repository.getTagGroups()

    /**
     * Only calls the repository's loadTags, the same call setSelectedTags makes.
     */
    fun clearTagCache() {
        repository.loadTags()
    }


    val selectData: LiveData<TagModel>
        get() = tagSelectData

    val loadState: LiveData<LoadState>
        get() = repository.getState()

    fun removeTag(tag: TagModel) {
        tagRemoveEvents.value = tag
    }


    fun selectTag(tag: TagModel) {
        tagSelectEvents.value = tag
    }

    fun setSelectedTags(selectTags: ArrayList<TagModel>) {
        selectedTagList = selectTags
        repository.loadTags()
    }

    fun deleteTagList(list: TagList) {
        tagGroupRequests.value = list
    }

    init {
        // A null event or a tag already in the list maps to null, so observers get null for
        // duplicates and must skip it. contains relies on the tag's equals.
        tagSelectData = Transformations.map(tagSelectEvents) {
            if (it == null) {
                return@map null
            } else if (selectedTagList.contains(it)) {
                return@map null
            } else {
                selectedTagList.add(it)
                return@map it
            }
        }
        // Clears the tag's own select flag before removing it, and passes the tag on even if it
        // was not in the list.
        tagRemoveData = Transformations.map(tagRemoveEvents) {
            if (it != null) {
                it.isSelect = false
                selectedTagList.remove(it)
            }
            return@map it
        }

        // Each new request switches to the LiveData the repository returns for that delete, so
        // only the latest request's result reaches observers.
        deleteResultData = Transformations.switchMap(tagGroupRequests) {
            repository.delTagList(it)
        }

    }
}
