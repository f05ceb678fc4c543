/*
 * Location callback that makes SendMsgView redraw its location text, passing the view's own
 * context. It does this the same way on success and on failure and never reads the AMapLocation.
 */
package com.branonex.libries.topic.widget

import com.amap.api.location.AMapLocation
import com.dratetia.support.location.LocationManager2

class SendMsgLocationListener internal constructor(private val sendMsgView: SendMsgView) : LocationManager2.LocationCallback {
    override fun onLocation(srcLoc: AMapLocation) {
        sendMsgView.updateLocationText(sendMsgView.context)
    }

    override fun onFailure() {
        sendMsgView.updateLocationText(sendMsgView.context)
    }
}
