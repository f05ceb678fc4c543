/*
 * Bundles a reply model with its user, nested items, count and flags.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * The list is mutable and shared by reference, so any holder can add or remove items; the three
 * flags start false.
 */
open class ReplyItem(open val model: ReplyToMeModel, open val user: UserInfo?,
                     open val list: MutableList<ReplyToMeItem>,
                     open var num:Int?,
                     var isMyQuote: Boolean = false,
                     var isAuth: Boolean = false,
                     var isSofaTie: Boolean = false)
