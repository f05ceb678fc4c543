/*
 * Holds one integer flag, if_continue, which is 0 when not given.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class TakeAnswerModel(
        // 是否继续
        var if_continue: Int = 0
) {
    override fun toString(): String = "CITakeAnswerModel(if_continue=$if_continue)"
}
