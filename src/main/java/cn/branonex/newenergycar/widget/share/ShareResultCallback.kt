/*
 * Handles the reply to the share report. Only a body whose code equals successCode posts a
 * CarTypeEventMarker on the default EventBus. Other codes, a missing body and request failures
 * post no event, and failures are only logged.
 */
package cn.branonex.newenergycar.widget.share

import cn.branonex.newenergycar.event.CarTypeEventMarker
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.state.NetworkState
import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

class ShareResultCallback(private val successCode: Int) : Callback<BaseResponse> {

    override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
        Log.e("ShareResultCallback", "share report request failed", t)
        NetworkState.Finished
    }

    override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
        response?.body()?.run {
            if (this.code == successCode) {
                EventBus.getDefault().post(CarTypeEventMarker())
            } else {
                // A null or empty server message falls back to the fixed server-error text.
                NetworkState.Failed(this.message.takeUnless { it.isNullOrEmpty() }
                        ?: "服务器异常，无法获取数据")
            }
        } ?: NetworkState.Running
    }

}
