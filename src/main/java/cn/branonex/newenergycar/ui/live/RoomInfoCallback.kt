/*
 * Applies the room-info response to LiveActivity's header. When the body's code equals the code
 * given at construction, it fills the status label, online count, circular avatar, title, name and
 * room name through the activity's internal view fields. Any other code produces an error message
 * taken from the response, or a default one when that message is null or empty.
 */
package cn.branonex.newenergycar.ui.live

import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.live.LiveRoomInfoModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.support.transform.ImageConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RoomInfoCallback(private val successCode: Int,
                       private val activity: LiveActivity) : Callback<DataResponse<LiveRoomInfoModel>> {
    override fun onFailure(call: Call<DataResponse<LiveRoomInfoModel>>?, e: Throwable?) {
        NetworkState.Finished
    }

    override fun onResponse(call: Call<DataResponse<LiveRoomInfoModel>>?, response: Response<DataResponse<LiveRoomInfoModel>>?) {
        response?.body()?.also {
            when (it.code) {
                successCode -> {
                    it.data?.also { data ->
                        activity.tvStatus.text = if (data.room_state == 1) "直播中" else "直播结束"
                        activity.tvOnlineNum.text = "直播在线人数 ${data.online_num}"
                        activity.ivHead.showImageWithBuilder(data.admin_avatar, ImageConfig.Builder().isCircle)
                        activity.tvRank.text = data.admin_post
                        activity.tvName.text = data.admin_name
                        activity.tvContent.text = data.room_name
                    }
                }

                else -> {
                    val message = it.message?.takeIf { it.isNotEmpty() } ?: kotlin.run { "服务器异常，无法获取数据" }
                    NetworkState.Failed(message)
                }
            }
        } ?: NetworkState.Running
    }

}
