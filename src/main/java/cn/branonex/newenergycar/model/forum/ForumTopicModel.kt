/*
 * Describes a forum topic, extending BaseTopicModel with title, content, images, author, like
 * state, read count, source car model and city. isRead defaults to false.
 */
package cn.branonex.newenergycar.model.forum

import cn.branonex.newenergycar.model.UserInfo
import com.dratetia.support.clchelunhelper.model.BaseTopicModel
import com.dratetia.support.clchelunhelper.model.forum.ImageModel

/**
 * 论坛帖子
 *
 */
class ForumTopicModel : BaseTopicModel() {

    var ctime: String? = null

    var title: String? = null

    var content: String? = null

    /**
     * img holds ImageModel objects and starts as an empty list, while imgs holds plain strings and
     * may be null.
     */
    var img: List<ImageModel> = ArrayList()

    var admires: String? = null

    var user: UserInfo? = null

    var is_admire = 0 // 0,未赞过 1,已赞过

    var address: String? = null

    var imgs: List<String>? = null

    // 视频地址
    var video: List<String>? = null

    // 话题阅读数
    var pv: String? = null

    // 来自哪个车型
    var src_url: String? = null

    // 来自哪个车型文本
    var src_name: String? = null

    // 本地数据，是否已读
    var isRead: Boolean = false

    var city_name: String? = null
}
