/*
 * Fetches the latest state of one live item from the feed service and hands it to a
 * LiveFragment.Callback, and fills the shared title, time and content views of a
 * LiveItemViewHolder. loadLive is asynchronous: its result arrives on the Retrofit callback, and
 * the fragment callback fires only when the server answers with code 1 and a non-empty data list.
 * VoteAdapter calls loadLive to refresh stale votes while binding and again after a vote is
 * submitted, and both adapters call bindLive for the common header fields.
 */
package cn.branonex.newenergycar.ui.live.item

import cn.branonex.newenergycar.model.live.LiveBaseModel
import cn.branonex.newenergycar.model.live.LiveVoteListModel
import cn.branonex.newenergycar.model.live.LiveVoteModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.live.list.LiveFragment
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.ifNotEmpty
import com.dratetia.support.clutils.util.DateUtils

object LiveInfoHelper {

    /**
     * 加载最后投票结果
     */
    fun loadLive(id: String, roomId: String, callback: LiveFragment.Callback) =
        getFeedService().getContentByIds(roomId, id).enqueue(object : retrofit2.Callback<LiveVoteListModel> {
            // Transport failures end here without calling the callback, so the list keeps showing
            // the data it already has.
            override fun onFailure(call: retrofit2.Call<LiveVoteListModel>?, throwable: Throwable?) {
                NetworkState.Finished
            }

            override fun onResponse(
                call: retrofit2.Call<LiveVoteListModel>?,
                result: retrofit2.Response<LiveVoteListModel>?
            ) {
                // Retrofit gives a null body for non-2xx replies; that case also leaves the
                // callback uncalled.
                when (val response = result?.body()) {
                    null -> {
                        NetworkState.Running
                    }
                    else -> {
                        when (response.code) {
                            1 -> {
                                // The block runs with the list as receiver, and only its first
                                // element is used; a null or empty list means no callback.
                                ifNotEmpty(response.data?.data) {
                                    when(val vote = this[0]) {
                                        is LiveVoteModel -> {
                                            // The stamp is pushed 10000 s into the future, so
                                            // VoteAdapter's check (now - updateTime > 10000)
                                            // reloads this vote only after about 20000 s: fetched
                                            // at t=1000, updateTime becomes 11000, and a reload
                                            // fires only once now passes 21000.
                                            vote.updateTime = System.currentTimeMillis() / 1000  + (10000)
                                            callback.onResult(vote)
                                        }
                                        else -> {
                                            callback.onResult(vote)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Codes other than 1 do not reach the callback; the message falls
                                // back to the fixed text when it is null or empty.
                                NetworkState.Failed(
                                    response.message?.run {
                                        takeIf { length > 0 } ?: "服务器异常，无法获取数据"
                                    } ?: "服务器异常，无法获取数据"
                                )
                            }
                        }
                    }
                }
            }

        })

    /**
     * Both adapters call this to fill the header views that every live item shares.
     */
    fun bindLive(
        holder: LiveItemViewHolder,
        live: LiveBaseModel
    ) = with(holder) {
        nameText.text = live.title
        timeText.text = DateUtils.formatTimeAgo(live.time)
        titleText.text = live.content
    }
}
