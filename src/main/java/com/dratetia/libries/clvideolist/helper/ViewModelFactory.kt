/*
 * Creates view models through reflection, choosing the constructor by type. Subclasses of
 * VideoListViewModel get a (String, String) constructor called with featureId and tid.
 * StaggeredListViewModel subclasses get (featureId) or (featureId, featureType). Any other class
 * falls back to NewInstanceFactory's no-argument creation.
 */
package com.dratetia.libries.clvideolist.helper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratetia.libries.clvideolist.vm.VideoListViewModel
import com.dratetia.libries.clvideolist.vm.source.StaggeredListViewModel
import java.lang.reflect.InvocationTargetException

class ViewModelFactory(
    private val featureId: String? = null, private val tid: String? = null,
    private val featureType: String? = null
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            when {
                // getConstructor finds public constructors only, so a matching subclass without
                // that exact public signature ends in the NoSuchMethodException branch.
                VideoListViewModel::class.java.isAssignableFrom(modelClass) -> {
                    modelClass.getConstructor(String::class.java, String::class.java)
                        .newInstance(featureId, tid)
                }
                StaggeredListViewModel::class.java.isAssignableFrom(modelClass) -> {
                    // A null or empty featureType selects the one-argument constructor.
                    if (featureType.isNullOrEmpty()) {
                        modelClass.getConstructor(String::class.java).newInstance(featureId)
                    } else {
                        modelClass.getConstructor(String::class.java, String::class.java)
                            .newInstance(featureId, featureType)
                    }
                }
                else -> {
                    super.create(modelClass)
                }
            }
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

}
