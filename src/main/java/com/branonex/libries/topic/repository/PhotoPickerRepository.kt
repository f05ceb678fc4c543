package com.branonex.libries.topic.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.viewmodel2.PhotoPickerViewModel

/**
 * 相册：从系统媒体库读出照片，按相册分组（第一组是“所有照片”），结果与加载状态以 LiveData 给出。
 */
internal class PhotoPickerRepository {
    private val source = PhotoPickerViewModel()

    fun getState(): LiveData<LoadState> = source.state

    fun getAlbums(): LiveData<List<PhotoAlbum>> = Transformations.map(source.albums) { it }

    fun loadPhotos(context: Context) {
        source.loadPhotos(context)
    }
}
