/*
 * Holds a single if_continue integer, which is 0 when built with no argument.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class TakeAnswerModel(var if_continue: Int = 0)
