/*
 * Opens the station detail screen for a tapped row, passing the station id and the label text that
 * the adapter supplies.
 */
package cn.branonex.newenergycar.ui.pile

import android.view.View
import cn.branonex.newenergycar.model.pile.PileDetail

class ItemClickListener(private val station: PileDetail, private val stationName: String) : View.OnClickListener {
    override fun onClick(v: View) {
        PileDetailActivity.start(v.context, station.id, stationName)
    }
}
