/*
 * Shared stateless click listener that opens the city list through launchSelected, using the
 * tapped view's context.
 */
package cn.branonex.newenergycar.ui.subsidy

import android.view.View
import cn.branonex.newenergycar.ui.location.CityListActivity

object CityClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CityListActivity.Launcher.launchSelected(v.context)
    }
}
