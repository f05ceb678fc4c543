package com.dratetia.libraries.clcommunity.ui.item

/**
 * Markers that split a detail list into its sections: the topic header part and the replies part.
 * Each is one shared instance, so a list finds it with indexOf.
 */
sealed class SectionMarker {
    class Header private constructor() : SectionMarker() {
        companion object {
            @JvmField
            val instance = Header()
        }
    }

    class Replies private constructor() : SectionMarker() {
        companion object {
            @JvmField
            val instance = Replies()
        }
    }
}
