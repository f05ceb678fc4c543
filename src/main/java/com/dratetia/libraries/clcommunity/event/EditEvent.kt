/*
 * Holds a mutable, nullable ForumTopicModel reference that defaults to null when built with no
 * arguments.
 */
package com.dratetia.libraries.clcommunity.event

import com.dratetia.libraries.clcommunity.model.ForumTopicModel

data class EditEvent(var model: ForumTopicModel? = null)
