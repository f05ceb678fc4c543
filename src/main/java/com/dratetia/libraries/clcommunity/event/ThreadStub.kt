/*
 * Holds a nullable title; getText uses orEmpty so callers always get a non-null String, even when
 * no title was assigned.
 */
package com.dratetia.libraries.clcommunity.event

class ThreadStub {

    var title: String? = null

    fun getText(): String {
        return title.orEmpty()
    }
}
