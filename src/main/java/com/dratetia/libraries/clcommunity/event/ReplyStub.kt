/*
 * Holds a mutable title and returns it unchanged from getText.
 */
package com.dratetia.libraries.clcommunity.event

class ReplyStub {

    /**
     * Non-null with an empty default, so getText never returns null.
     */
    var title: String = ""

    fun getText(): String {
        return title
    }

}
