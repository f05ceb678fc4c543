package cn.branonex.newenergycar.widget.share

import cn.branonex.newenergycar.event.CarTypeEventMarker
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.state.NetworkState
import g.b
import g.d_2
import g.r
import org.greenrobot.eventbus.EventBus

/**
 * Only a body whose code equals successCode posts CarTypeEventMarker. ShareHelper passes 1.
 */
class ShareResultCallback(private val successCode: Int) : d_2<BaseResponse> {

    override fun a(call: b<BaseResponse>?, t: Throwable?) {
        NetworkState.Finished
    }

    /**
     * A null response or null body posts no event.
     */
    override fun a(call: b<BaseResponse>?, response: r<BaseResponse>?) {
        response?.a()?.run {
            if (this.code == successCode) {
                EventBus.getDefault().post(CarTypeEventMarker())
            } else {
                NetworkState.Failed(this.message.takeUnless { it.isNullOrEmpty() }
                        ?: "服务器异常，无法获取数据")
            }
        } ?: NetworkState.Running
    }

}
