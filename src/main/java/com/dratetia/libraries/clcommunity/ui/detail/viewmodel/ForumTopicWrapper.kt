/*
 * Bundles a forum topic model with its optional author, extra info and forum into one value with
 * data-class equality and copy.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser

data class ForumTopicWrapper(val model: ForumTopicModel, val user: TopicUser?, val exInfo: ExInfoModel?, val forum: ForumModel?)
