/*
 * Keeps library-wide state in a companion object: a mode number, the set of topic ids opened in
 * this run, the app context and a ForumDBTools built on first use.
 */
package com.dratetia.libraries.clcommunity

import android.content.Context
import androidx.annotation.RestrictTo
import com.branonex.libries.send.db.ForumDBTools

@RestrictTo(RestrictTo.Scope.LIBRARY)
class CommunityState {

    companion object {

        private var mode = 0
        /** tids of the topics opened in this run (their titles are greyed); the live set, not a copy */
        val uids = mutableSetOf<String>()
        /**
         * Must be assigned before getAppContext or forumDb is used, or
         * UninitializedPropertyAccessException is thrown.
         */
        lateinit var mCtx: Context
        private var forumDbTools: ForumDBTools? = null

        fun setMode(mode: Int) {
            CommunityState.mode = mode
        }

        fun getMode(): Int {
            return CommunityState.mode
        }

        fun getAppContext(): Context {
            return CommunityState.mCtx
        }

        val forumDb: ForumDBTools
            get() {
                // Built from the stored context on first access and reused after that.
                if (CommunityState.forumDbTools == null) {
                    CommunityState.forumDbTools = ForumDBTools(getAppContext())
                }
                return CommunityState.forumDbTools as ForumDBTools
            }
    }
}
