package com.dratetia.libraries.clcommunity.model

/**
 * An ad card shown in a topic's head: icon, title, button text and the page it opens.
 */
class TopicAdModel {
    var pic: String? = null
    var title: String? = null
    var slogan: String? = null
    var pic_link: String? = null
}
