/*
 * Runs asynchronous AMap POI searches by city, keyword or POI id and draws the result on the map.
 * Each search builds a new PoiSearch with this object as listener and stores it in poiSearch; the
 * SDK then calls onPoiSearched for query searches or onPoiItemSearched for id searches. Both clear
 * every marker on the screen, call resultCallback, add a PoiOverlay for the found items and zoom
 * the map to fit them.
 */
package cn.branonex.newenergycar.ui.pile.location

import android.content.Context
import cn.branonex.newenergycar.utils.location.CityPrefs
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.overlay.PoiOverlay
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import java.util.ArrayList

class PoiSearcher(
    private val context: Context,
    private val aMap: AMap,
    private val resultCallback: () -> Unit
) : PoiSearch.OnPoiSearchListener {

    private lateinit var poiSearch: PoiSearch

    fun searchNearby() {
        val cityName = CityPrefs.getCityName(context)
        val cityCode = CityPrefs.getCityCode(context)
        // Uses the saved city name as the keyword, limited to the saved city code; page size 1
        // asks for a single POI.
        val query = PoiSearch.Query(cityName, "", cityCode)
        query.pageSize = 1
        query.pageNum = 1
        query.cityLimit = true
        poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    private fun searchByKeyword(keyword: String?) {
        val query = PoiSearch.Query(keyword, "", "")
        query.pageSize = 1
        query.pageNum = 1
        query.cityLimit = true
        poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    fun searchPoiById(poiId: String?, fallbackQuery: String?) {
        // Searches by id when the trimmed id is usable, otherwise by keyword
        NullSafeUtils.ifNotEmpty(
            poiId?.trim(),
            {
                poiSearch = PoiSearch(context, null)
                poiSearch.setOnPoiSearchListener(this)
                poiSearch.searchPOIIdAsyn(poiId)
            },
            {
                searchByKeyword(fallbackQuery)
            }
        )
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // Any code other than 1000 is reported as no result without changing the map.
        if (rCode == 1000) {
            if (result == null || result.query == null) {
                TipsUtils.show(context, "暂无搜索结果")
                return
            } else {
                // Removes all markers currently on screen, not only ones this class added.
                aMap.mapScreenMarkers.forEach { it.remove() }
                val allPoiItems = ArrayList<PoiItem>()
                val poiItemList = result.pois
                allPoiItems.addAll(poiItemList)
                // Runs before the overlay is drawn, so the callback sees the old markers cleared
                // and the new ones not yet added.
                resultCallback()
                val overlay = PoiOverlay(aMap, allPoiItems)
                overlay.removeFromMap()
                overlay.addToMap()
                overlay.zoomToSpan()
            }
        } else {
            TipsUtils.show(context, "暂无搜索结果")
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
        if (rCode == 1000) {
            if (poiItem != null) {
                aMap.mapScreenMarkers.forEach { it.remove() }
                val allPoiItems = ArrayList<PoiItem>()
                resultCallback()
                allPoiItems.add(poiItem)
                val overlay = PoiOverlay(aMap, allPoiItems)
                overlay.removeFromMap()
                overlay.addToMap()
                overlay.zoomToSpan()
            } else {
                TipsUtils.show(context, "暂无搜索结果")
            }
        } else {
            TipsUtils.show(context, "暂无搜索结果")
        }
    }
}
