/*
 * Carries a reply model with a mutable action code.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

open class ReplyAction(open val model: ReplyToMeModel, open var action: Int, var isMyQuote: Boolean = false, open var fuid: String? = null) {

    /**
     * Not a constructor parameter, so it must be assigned after construction.
     */
    var name = ""

}
