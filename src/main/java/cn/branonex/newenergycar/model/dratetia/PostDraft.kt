/*
 * Holds a saved post draft: the topic, the reply, an optional quoted reply, attached images and
 * media, and the thread, post, quote, user and reply ids with a creation time.
 */
package cn.branonex.newenergycar.model.dratetia

import cn.branonex.newenergycar.model.forum.ForumTopicModel
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.branonex.libries.send.model.Media

/**
 * 草稿信息
 *
 */
class PostDraft {

    var topic: ForumTopicModel? = null

    var post: ReplyToMeModel? = null

    var quote: ReplyToMeModel? = null

    var imgs: List<ImageModel> = ArrayList()

    var media: Media? = null

    var tid: String? = null

    var pid: String? = null

    var quote_pid: String? = null

    var uid: String? = null

    var rid: String? = null

    var ctime: String? = null

}
