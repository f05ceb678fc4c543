/*
 * Holds an optional admire entry and an optional reply action.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * Both defaults are null, so PostStatus() holds neither.
 */
data class PostStatus(
    val admire: AdmirePost? = null,
    val action: ReplyAction? = null
) {
    override fun toString(): String {
        return "PostStatusModel(admire=$admire, action=$action)"
    }
}
