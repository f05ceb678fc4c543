/*
 * Mutable title with an integer sort state; data class equality covers both.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

data class QuestionReplyTitle(var title: String, var sortState: Int)
