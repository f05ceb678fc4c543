/*
 * Pairs one topic with its user, which may be null; topic must be set before it is read.
 */
package com.dratetia.libraries.clcommunity.ui.activity.viewmodel

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser

class TopicItem {
    lateinit var topic: ForumTopicModel
    var user: TopicUser? = null
}
