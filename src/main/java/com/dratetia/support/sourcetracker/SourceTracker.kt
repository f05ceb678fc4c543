package com.dratetia.support.sourcetracker

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers, while the process lives, where the user entered a flow from (for example
 * "infoEnterSource" -> "820_media_newsdetail"), so that screens further on can tag their analytics
 * events with the same source. Putting null forgets the key.
 */
class SourceTracker private constructor() {

    class Source(val key: String, val value: String?)

    private val sources = ConcurrentHashMap<String, Source>()

    fun putSource(key: String, value: String?) {
        if (value == null) {
            sources.remove(key)
        } else {
            sources[key] = Source(key, value)
        }
    }

    fun getSource(key: String): Source? = sources[key]

    companion object {
        private val instance = SourceTracker()

        @JvmStatic
        fun getInstance(): SourceTracker = instance
    }
}
