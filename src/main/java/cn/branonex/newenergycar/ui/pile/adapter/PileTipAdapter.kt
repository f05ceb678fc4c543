/*
 * Hands each AMap Tip item in this SeriesAdapter list to a PoiAdapter for rendering.
 */
package cn.branonex.newenergycar.ui.pile.adapter

import com.amap.api.services.help.Tip
import cn.branonex.newenergycar.ui.cartype.main.SeriesAdapter
import cn.branonex.newenergycar.ui.pile.adapter2.PoiAdapter

class PileTipAdapter : SeriesAdapter() {

    init {
        register(Tip::class.java,PoiAdapter())
    }
}
