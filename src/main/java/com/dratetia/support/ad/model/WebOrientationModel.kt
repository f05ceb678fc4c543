/*
 * Wraps nullable integer alpha, beta and gamma readings under a single deviceorientation property,
 * with custom toString text for both levels.
 */
package com.dratetia.support.ad.model

data class WebOrientationModel(val deviceorientation: DeviceOrientation){
    override fun toString(): String = "WebOritationModel(deviceorientation=$deviceorientation)"

    data class DeviceOrientation(val alpha: Int?,val beta:Int?,val gamma:Int?) {
        override fun toString(): String = "WebOritationInfo(alpha=$alpha, beta=$beta, gamma=$gamma)"
    }
}
