/*
 * Holds a fixed, ordered list of photo filters built once in init, plus the filter the user has
 * picked. The list is handed out as-is by getFilters. A pick goes through selectFilter into a
 * LiveData that observers read through getSelectedFilter. releaseFilters destroys the GPU filter
 * inside every entry, but the entries stay in the list, so it belongs at teardown.
 */
package com.branonex.libries.topic.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.graphics.BitmapFactory
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.PhotoFilter
import photo.effect.filters.HudsonFilter
import photo.effect.filters.InkwellFilter
import filters.LomoFilter
import filters.SierraFilter

class FilterViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * The order of the add calls in init is the order getFilters returns, and nothing here ever
     * rebuilds the list.
     */
    private val filters = arrayListOf<PhotoFilter>()

    /**
     * Starts empty: nothing counts as selected until selectFilter is called, even though the first
     * entry is built with its flag set to true.
     */
    private val selectedFilter = MutableLiveData<PhotoFilter>()

    init {
        // The pass-through GPUImageFilter goes first and is the only entry built with the third
        // argument true.
        filters.add(
            PhotoFilter(
                "原图",
                jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter(),
                true,
                R.drawable.cs_filter_normal,
                0L
            )
        )
        filters.add(PhotoFilter("静止", jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter(0.1f), false, R.drawable.cs_filter_bright, 0L))
        filters.add(PhotoFilter("启动", jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter(1.4f), false, R.drawable.cs_filter_saturation))
        filters.add(PhotoFilter("弹射", HudsonFilter(context), false, R.drawable.cs_filter_hudson))
        filters.add(PhotoFilter("停车", LomoFilter(context), false, R.drawable.cs_filter_lomo))
        filters.add(
            PhotoFilter(
                "散热",
                // Lookup filter fed with the colour table from the assets
                jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter().apply {
                    // If the asset cannot be opened or decoded, the failure is swallowed and the
                    // lookup filter keeps no bitmap instead of failing init.
                    runCatching {
                        context.assets.open("filter/lookup_miss_etikate.png").use { BitmapFactory.decodeStream(it) }
                    }.getOrNull()?.let { bitmap = it }
                },
                false,
                R.drawable.cs_filter_miss
            )
        )
        filters.add(PhotoFilter("车手", InkwellFilter(context), false, R.drawable.cs_filter_inkwell))
        filters.add(PhotoFilter("怠速", SierraFilter(context), false, R.drawable.cs_filter_sierra))
    }

    fun selectFilter(filter: PhotoFilter) {
        // Setting value must happen on the main thread, as LiveData requires.
        this.selectedFilter.value = filter
    }

    fun getFilters(): ArrayList<PhotoFilter> {
        // Returns the backing list itself, so a caller that modifies it changes this view model's
        // filters.
        return filters
    }

    fun releaseFilters() {
        // Destroys each filter but leaves the entries in place, so a second call destroys the same
        // filters again.
        for (photoFilter in filters) {
            photoFilter.filter.destroy()
        }
    }

    fun getSelectedFilter(): LiveData<PhotoFilter> {
        // Exposed as read-only LiveData, so only selectFilter can change the selection.
        return selectedFilter
    }
}
