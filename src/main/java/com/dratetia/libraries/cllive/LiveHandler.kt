package com.dratetia.libraries.cllive

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Entry to the live rooms: opens the app's live screen (registered by the app as
 * cn.branonex.newenergycar.ui.live.LiveActivity, which reads the room from "room_id").
 */
object LiveHandler {

    private const val LIVE_ACTIVITY = "cn.branonex.newenergycar.ui.live.LiveActivity"

    /**
     * {scheme}://living/{type}/{room_id} (or ?room_id=): opens that room. False when the link
     * names no room.
     */
    @JvmStatic
    fun handleSchema(context: Context, uri: Uri?): Boolean {
        val roomId = uri?.getQueryParameter("room_id") ?: uri?.lastPathSegment
        if (roomId.isNullOrEmpty()) return false
        enterLiveActivity(context, roomId, uri?.getQueryParameter("live_id"))
        return true
    }

    @JvmStatic
    fun enterLiveActivity(context: Context, roomId: String?, liveId: String?) {
        val intent = Intent().setClassName(context, LIVE_ACTIVITY)
            .putExtra("room_id", roomId)
            .putExtra("live_id", liveId)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
