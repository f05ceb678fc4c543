/*
 * Callback that receives the loaded GDTAdData ads as one list.
 */
package com.dratetia.support.ad.gdt.listener

import com.dratetia.support.ad.gdt.data.GDTAdData

interface LoadListener {
    fun onAdsLoaded(ads: List<GDTAdData>)
}
