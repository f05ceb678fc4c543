/*
 * Pairs a ReplyToMeModel with a flag for whether the adopt marker shows; the label in toString is
 * fixed text.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * Data-class equals, hashCode and copy still compare or copy both fields; only toString is
 * replaced.
 */
data class AdmirePost(val model: ReplyToMeModel,
                      val isAdoptShow: Boolean) {

    override fun toString(): String {
        return "AdmirePostModel(model=$model, isAdoptShow=$isAdoptShow)"
    }

}
