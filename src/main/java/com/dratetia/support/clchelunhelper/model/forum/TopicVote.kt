/*
 * Holds one vote's data as mutable properties starting at null or zero, including the ids of the
 * vote, its topic and its forum.
 */
package com.dratetia.support.clchelunhelper.model.forum

class TopicVote {

    /**
     * 投票id
     */
    var vid: String? = null
    /**
     * 帖子id
     */
    var tid: String? = null
    /**
     * 论坛id
     */
    var fid: String? = null
    var expire: String? = null
    /**
     * 投票类型
     */
    var type: String? = null
    var st: Int = 0
    /**
     * 投过票的人数
     */
    var user_count: String? = null
    var vote_type: Int = 0
}
