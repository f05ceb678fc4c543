package cn.branonex.newenergycar.widget.guidelayer.listener

import cn.branonex.newenergycar.widget.guidelayer.core.GuideStep

/**
 * Told when a guide is put on the screen and when it is taken off (after its last page).
 */
interface GuideListener {
    fun onShowed(step: GuideStep?)

    fun onRemoved(step: GuideStep?)
}
