package cn.branonex.newenergycar.model.dratetia

import cn.branonex.newenergycar.model.UserInfo
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * 回复我的
 *
 */
class ReplyToMeData {

    /** 贴子 */
    var post: List<ReplyToMeModel>? = null

    /** 引用的贴子信息 */
    var quote: Map<String, ReplyToMeModel>? = null

    /** 主题 */
    var topic: TopicModel? = null

    /** 用户 */
    var user: Map<String, UserInfo>? = null

}
