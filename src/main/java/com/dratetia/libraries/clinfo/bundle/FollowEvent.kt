/*
 * Carries a follow change with the tid, the follow flag as an Int, and the uid.
 */
package com.dratetia.libraries.clinfo.bundle

data class FollowEvent(var tid: String, val follow: Int, var uid: String) {
    override fun toString(): String {
        return "ClInfoFollowEvent(tid=$tid, isFollow=$follow, uid=$uid)"
    }
}
