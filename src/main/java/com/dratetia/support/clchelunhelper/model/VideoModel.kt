package com.dratetia.support.clchelunhelper.model

/**
 * A short or long video attached to a topic. Nothing reads its fields yet; the list only
 * travels with the topic.
 */
class VideoModel
