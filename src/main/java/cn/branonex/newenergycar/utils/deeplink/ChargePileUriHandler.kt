/*
 * Handles the charge_pile deeplink by checking whether the saved city code from CityPrefs appears
 * in the city list cached by ConfigPrefs. A match opens the pile search screen; no match, or no
 * cached list, opens the configured other link in a browser. Any "host" first segment counts as
 * handled, whatever the destination.
 */
package cn.branonex.newenergycar.utils.deeplink

import android.app.Activity
import cn.branonex.newenergycar.ui.pile.PileSearchActivity
import cn.branonex.newenergycar.utils.location.CityPrefs
import cn.branonex.newenergycar.utils.location.ConfigPrefs
import cn.branonex.newenergycar.utils.openBrowser

object ChargePileUriHandler {

    /**
     * charge_pile deeplink
     * newenergycar://charge_pile/host
     **/
    @JvmStatic
    fun handle(context: Activity, firstSegment: String?, lastSegment: String?): Boolean {
        if ("host" == firstSegment) {
            val cities = ConfigPrefs.getCityList(context)
            if (cities != null) {
                var ifAllow = false
                for (city in cities) {
                    // The saved code is read again for every city, and the loop does not stop at a
                    // match, so duplicate codes change nothing.
                    if (city.code == CityPrefs.getCityCode(context)) {
                        // 可访问判断
                        ifAllow = true
                    }
                }
                if (ifAllow) {
                    // 可访问，跳转到充电桩search
                    PileSearchActivity.start(context)
                } else {
                    // 不可访问，跳转到other_link网页
                    context.openBrowser(ConfigPrefs.getOtherLink(context))
                }
            } else {
                // 跳转到other_link网页
                context.openBrowser(ConfigPrefs.getOtherLink(context))
            }
            return true
        }
        return false
    }

}
