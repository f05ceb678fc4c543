/*
 * Empties the quote reference when the entry author's uid equals the quoted uid, so self-quotes
 * get no quote user.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import kotlin.jvm.internal.Ref

class ClearSameUidCallback(private val quote: Ref.ObjectRef<UserProfile>) : (String, String) -> Unit {
    override fun invoke(uid: String, tUid: String) {
        if (uid == tUid) {
            quote.element = null
        }
    }
}
