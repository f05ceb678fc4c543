/*
 * Title and info text paired with an ExtraHolder of any element type.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

data class ReplyTitle(var title: String, var info: String, var type: ExtraHolder<*>)
