/*
 * Carries an adoption outcome: status code, optional answer data and server message.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

import com.dratetia.libraries.clinfo.model.infodetail.post.TakeAnswerModel

data class AdoptResult(val tid: String?, val pid: String?, val code: Int, val data: TakeAnswerModel?, val msg: String?)
