/*
 * Room info for a live session, where online_num is kept as a string and room_state as an int.
 */
package cn.branonex.newenergycar.model.live

data class LiveRoomInfoModel(
    val room_name: String = "",
    val admin_post: String = "",
    val online_num: String = "",
    val admin_avatar: String = "",
    val admin_name: String = "",
    val room_state: Int = 0
){
}
