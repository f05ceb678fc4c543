/*
 * Makes a row's navigate label open the same navigation-app chooser as the distance label, using
 * the station's latitude, longitude and name and the holder's context.
 */
package cn.branonex.newenergycar.ui.pile

import android.view.View
import cn.branonex.newenergycar.model.pile.PileDetail
import cn.branonex.newenergycar.ui.pile.location.PileNavigator
import cn.branonex.newenergycar.utils.getViewHolderContext

class NavigateClickListener(private val holder: PileAdapter.PileViewHolder,
                            private val station: PileDetail) : View.OnClickListener {

    override fun onClick(v: View?) {
        PileNavigator.showNavigationChooser(
                holder.getViewHolderContext(),
                station.latitude,
                station.longitude,
                station.station_name
        )
    }
}
