package com.dratetia.libraries.clcommunity.ui.item

/**
 * A header row of a topic detail list, above the replies.
 */
class TopicHeaderModel
