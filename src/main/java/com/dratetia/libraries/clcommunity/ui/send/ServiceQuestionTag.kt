/*
 * Refreshes the local tag cache from the server in the background. Each start posts message 1
 * unless a sync is running. Message 1 decides whether a fetch is due, and a usable reply posts
 * message 2, which saves the tags on a new thread. The volatile syncing flag is set before
 * fetching and cleared at each end of that path.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.dratetia.libraries.clcommunity.api.ApiDratetiaBranonexCn
import com.dratetia.libraries.clcommunity.data.TagRepository
import com.dratetia.libraries.clcommunity.model.tag.TagResponse
import com.dratetia.libraries.clcommunity.utils.prefs.TagPrefs
import com.dratetia.support.cldata.ApiFactory

class ServiceQuestionTag : Service() {

    /**
     * Replaced with a fresh list on each usable reply and kept until message 2 saves it.
     */
    private var tagItems = arrayListOf<TagResponse.TagResponseData.TagItem>()
    @Volatile
    private var syncing = false
    private lateinit var apiService: ApiDratetiaBranonexCn
    /**
     * Bound to the looper of the thread that creates the service, so both messages run there in
     * order.
     */
    val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            // 1: 判断是否需要从服务端同步标签
            1 -> {
                // Times are in seconds. A fetch is due after 21600 s (6 hours) since the last
                // fetch if the stored server time is not ahead of now, or whenever the repository
                // is empty.
                val currentTime = System.currentTimeMillis() / 1000
                if ((currentTime - TagPrefs.getLastFetchTime(this@ServiceQuestionTag) >= 6 * 60 * 60 && currentTime - TagPrefs.getServerUpdateTime(this@ServiceQuestionTag) >= 0) || TagRepository.getInstance().tags.isEmpty()) {
                    syncing = true
                    fetchTags()
                }
            }
            // 2: 在后台线程保存同步到的标签
            2 -> Thread(Runnable {
                TagRepository.getInstance().saveTags(tagItems)
                syncing = false
            }).start()
        }
        true
    })

    override fun onCreate() {
        super.onCreate()
        apiService = ApiFactory.create(ApiDratetiaBranonexCn::class.java)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!syncing) {
            handler.sendEmptyMessage(1)
        }
        return super.onStartCommand(intent, flags, startId)
    }


    private fun fetchTags() {
        // A reply with a non-null list, even an empty one, records both times and goes to message
        // 2. A missing body, data or list, or a failure, only clears syncing.
        apiService.fetchTags(TagPrefs.getServerUpdateTime(this))
            .enqueue(object : Callback<TagResponse> {
                override fun onResponse(call: Call<TagResponse>, response: Response<TagResponse>) {
                    val responseData = response.body()
                    if (responseData != null && responseData.data != null) {
                        val list = responseData.data.list
                        if (list != null) {
                            if (list.isEmpty()) {
                                syncing = false
                            }
                            TagPrefs.setLastFetchTime(this@ServiceQuestionTag, System.currentTimeMillis() / 1000)
                            responseData.data?.let {
                                TagPrefs.setServerUpdateTime(this@ServiceQuestionTag, it.server_updatetime)
                            }
                            tagItems = arrayListOf()
                            tagItems.addAll(list)
                            handler.sendEmptyMessage(2)
                            return
                        }
                    }
                    syncing = false
                }

                override fun onFailure(call: Call<TagResponse>, t: Throwable) {
                    syncing = false
                }
            })
    }

    companion object
}
