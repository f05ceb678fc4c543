/*
 * Handles the reply to the forum-info request for ForumMainAreaActivity. If the reply's code
 * equals the action passed in, it stores the forum model on the activity, sets the toolbar title
 * and colour, saves the last topic id and fills the header. Otherwise it toasts the server
 * message. Every path, failure included, ends the activity's pull-to-refresh.
 */
package cn.branonex.newenergycar.ui.forum

import android.graphics.Color
import android.widget.Toast
import com.dratetia.libraries.clcommunity.extra.ListAction
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiForumResponse
import com.dratetia.libraries.clcommunity.prefs.MyBarPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ForumLoadCallback(
    private val action: Int,
    private val activity: ForumMainAreaActivity,
    host: ForumMainAreaActivity
) : Callback<DratetiaHuiForumResponse> {
    override fun onResponse(
        call: Call<DratetiaHuiForumResponse>?,
        response: Response<DratetiaHuiForumResponse>?
    ) {
        val forum = response?.body()
        if (forum != null) {
            // The activity passes action 1, so a reply code of 1 takes the data branch; any other
            // code goes to the toast.
            if (forum.code == action) {
                activity.mPtr.refreshComplete()
                val forumModel = forum.data
                forumModel?.let {
                    activity.forumModel = it
                    activity.toolbar?.title = forumModel.name
                    activity.toolbar?.setMiddleTitleTextColor(Color.WHITE)
                    // Saves the forum's last_topic_id under its fid.
                    MyBarPrefs.saveLastPost(activity, forumModel.fid, forumModel.last_topic_id)
                    activity.showForumInfo(forumModel)

                }
                // Returns early because refreshComplete already ran above; falling through would
                // call it a second time.
                return
            } else {
                ListAction.Message(forum.msg)
                Toast.makeText(activity, forum.msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            // A null body, for example an empty or unparsed reply, skips the toast and only stops
            // the refresh.
            ListAction.Refresh
        }
        activity.mPtr.refreshComplete()
    }

    override fun onFailure(
        call: Call<DratetiaHuiForumResponse>?,
        t: Throwable?
    ) {
        ListAction.Reset
        activity.mPtr.refreshComplete()
    }
}
