/*
 * Builds both forum view models by reflection, passing the stored id, plus the repository for
 * ForumViewModel; any other class falls back to the no-argument creation of NewInstanceFactory.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.datasource.HuiRepository

class ForumViewModelFactory(private val id: String?,val repository: HuiRepository?):ViewModelProvider.NewInstanceFactory() {

    /**
     * Sets repository to null; ForumActivityViewModel takes no repository.
     */
    constructor(id: String?):this(id,null)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            ForumViewModel::class.java.isAssignableFrom(modelClass) -> {
                // Looks up the public (String, HuiRepository) constructor and passes the nullable
                // id and repository as they are.
                modelClass.getConstructor(String::class.java,HuiRepository::class.java).newInstance(id,repository)
            }
            ForumActivityViewModel::class.java.isAssignableFrom(modelClass) -> {
                modelClass.getConstructor(String::class.java).newInstance(id)
            }
            else -> {
                super.create(modelClass)
            }
        }
    }
}
