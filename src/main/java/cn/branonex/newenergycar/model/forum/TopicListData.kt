package cn.branonex.newenergycar.model.forum

/**
 * 一页收藏的帖子与下一页位置
 */
class TopicListData {

    var topic: List<ForumTopicModel>? = null

    var pos: String? = null
}
