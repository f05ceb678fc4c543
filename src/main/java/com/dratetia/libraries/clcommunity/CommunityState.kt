package com.dratetia.libraries.clcommunity

import android.content.Context
import androidx.annotation.RestrictTo
import com.branonex.libries.send.db.ForumDBTools

@RestrictTo(RestrictTo.Scope.LIBRARY)
class CommunityState {

    companion object Helper {

        private var mode = 0
        private val uids = mutableSetOf<String>()
        /**
         * Must be assigned before getAppContext or forumDb is used, or the access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mCtx: Context
        private var forumDbTools: ForumDBTools? = null

        fun setMode(mode: Int) {
            // The qualifier is needed because the parameter shadows the companion property.
            CommunityState.mode = mode
        }

        fun getMode(): Int {
            return CommunityState.mode
        }

        fun getAppContext(): Context {
            return CommunityState.mCtx
        }

        /**
         * Returns the live set, not a copy, so changes made by callers alter the shared state.
         */
        fun getUids(): MutableSet<String> {
            return CommunityState.uids
        }

        val forumDb: ForumDBTools
            get() {
                // Created on first access with the app context, then reused.
                if (CommunityState.forumDbTools == null) {
                    CommunityState.forumDbTools = ForumDBTools(getAppContext())
                }
                return CommunityState.forumDbTools as ForumDBTools
            }
    }
}
