/*
 * Shows a live room: a video player view inflated above a comment list, with comments fetched
 * through the feed service and refreshed by polling while the fragment is resumed. onResume posts
 * PollRunnable. Until a first comment id is known, it does a full load through ListLoadCallback.
 * After that, every pollIntervalMs it calls getLastIds with that id, and RefreshCallback inserts
 * the results at the top. Loading more appends a page through LoadMoreCallback, starting from
 * lastCommentId. The two id fields are the shared cursors the requests read and the callbacks
 * update, and loading state and inserted-item counts go out over EventBus as BooleanHolder and
 * IntHolder.
 */
package cn.branonex.newenergycar.ui.live

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.BooleanHolder
import cn.branonex.newenergycar.event.IntHolder
import cn.branonex.newenergycar.model.live.LiveBaseModel
import cn.branonex.newenergycar.model.live.LiveSpacerModel
import cn.branonex.newenergycar.model.live.LiveVoteListModel
import cn.branonex.newenergycar.model.live.LiveVoteModel
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.live.list.LiveFragment
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.cllistfragment.BaseListFragment
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

class LiveRoomFragment : BaseListFragment<LiveFragment>(), LiveFragment.Callback {

    companion object {
        /**
         * Delay between polls, 10 000 ms; it lives in the companion, so all instances share one
         * value.
         */
        private var pollIntervalMs: Long = 1000 * 10

        /**
         * The room id travels in the arguments bundle under "room_id", which initList reads back;
         * without it no player or adapter is created.
         */
        fun newInstance(roomId: String) = LiveRoomFragment().apply {
            arguments = Bundle().apply {
                putString("room_id", roomId)
            }
        }

    }

    private lateinit var adapter: LiveFragment
    private var roomId: String? = null
    /**
     * Id of the first item of the newest data; while it is null or empty, PollRunnable does a full
     * load instead of polling.
     */
    private var firstCommentId: String? = null
    /**
     * Id of the last loaded item, sent as the cursor when a further page is appended at the end.
     */
    private var lastCommentId: String? = null

    /**
     * All polling goes through this one handler, which lets onPause and onResume cancel every
     * pending poll in one call.
     */
    private val handler = Handler()
    private val pollTask = PollRunnable()
    /**
     * A single footer item kept after the comments; the same instance is re-added after each full
     * load or append.
     */
    private val roomState = LiveSpacerModel()
    private lateinit var listener: RecyclerView.OnScrollListener
    private lateinit var playerView: ClVideoPlayerView

    /**
     * Each of these Unit properties starts a request every time it is read, because a custom
     * getter runs on each access; nothing is sent while roomId is null.
     */
    private val loadNewerComments: Unit
        get() {
            roomId?.let { getFeedService().getStudioHistory(it, lastCommentId).enqueue(LoadMoreCallback(1)) }
        }

    private val loadHistoryComments: Unit
        get() {
            EventBus.getDefault().post(BooleanHolder(true))
            // The answer goes to RefreshCallback, which inserts the returned items at index 0.
            roomId?.let { getFeedService().getLastIds(firstCommentId, it).enqueue(RefreshCallback(1)) }
        }

    private val loadLatestComments: Unit
        get() {
            EventBus.getDefault().post(BooleanHolder(true))
            // No cursor is passed, so ListLoadCallback rebuilds the whole list from the answer.
            roomId?.let { getFeedService().getStudioHistory(it, null).enqueue(ListLoadCallback(1)) }
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playerView.applyOrientation(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending poll so none starts while paused; ListLoadCallback also checks
        // isResumed before it reschedules.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps a single poll chain, so repeated resumes do not stack extra polls.
        handler.removeCallbacksAndMessages(null)
        // The first poll runs at once; later ones are spaced by pollIntervalMs.
        handler.post(pollTask)
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    override fun onLoadMore() {
        loadNewerComments
    }

    override fun onRefresh() {
        loadHistoryComments
    }

    override fun initList() {
        super.initList()
        arguments?.let {
            roomId = it.getString("room_id")
            // playerView and adapter are assigned only inside this block. Everything that reads
            // them, such as onConfigurationChanged, onDestroy, createAdapter and
            // attachPlayerScrollListener, must run after it.
            ifNotEmpty(roomId, activity) { mRoomId, activity: FragmentActivity ->
                val root = View.inflate(activity, R.layout.head_view_live_player, null)
                playerView = root.findViewById(R.id.videoPlayer)
                rootView.addView(root)
                adapter = LiveFragment(this, playerView, mRoomId, activity)
            }
        }
    }

    override fun createAdapter(): LiveFragment {
        return adapter
    }

    override fun onResult(model: Any) {
        adapter.updateItem(model)
    }

    override fun initData(bundle: Bundle?) {
        // Pull-to-refresh is switched off; new items arrive through polling instead.
        refreshLayout.isEnabled = false
        attachPlayerScrollListener()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is false only when the list is at its top, and only then
                // is IntHolder(0) posted.
                if (!this@LiveRoomFragment.recyclerView.canScrollVertically(-1)) {
                    EventBus.getDefault().post(IntHolder(0))
                }
            }
        })
    }

    /**
     * Keeps the player view in step with list scrolling; it needs playerView from initList, so it
     * must run after that.
     */
    private fun attachPlayerScrollListener() {
        listener = ClVideoPlayerView.ScrollSyncListener(playerView, null)
        recyclerView.addOnScrollListener(listener)
    }

    /**
     * Appends the next page after lastCommentId and moves that cursor; a null or empty page leaves
     * both the list and the cursor unchanged.
     */
    private inner class LoadMoreCallback(private val successCode: Int) : Callback<LiveVoteListModel> {
        override fun onFailure(call: Call<LiveVoteListModel>?, e: Throwable?) {
            Finished
        }

        override fun onResponse(call: Call<LiveVoteListModel>?, response: Response<LiveVoteListModel>?) {
            val body = response?.body()

            when {
                body != null -> {

                    // Any code other than successCode, which is 1 for every caller here, counts as
                    // an error; an empty message falls back to the built-in text.
                    if (body.code != successCode) {
                        Failed(if (body.message?.isNotEmpty() == true) body.message else "服务器异常，无法获取数据")
                    } else {
                        val pagedResult = body.data
                        pagedResult?.let {
                            val itemList = ItemList()
                            // A null page list returns from onResponse without touching the list.
                            val data = it.data ?: return
                            if (data.isNotEmpty()) {

                                itemList.addAll(data)
                                val last = data[data.size - 1]
                                // The cursor moves only when the last item is a LiveBaseModel;
                                // otherwise the next append reuses the old cursor.
                                if (last is LiveBaseModel) {
                                    lastCommentId = last.id
                                }
                                // the footer item is moved back to the end of the list
                                updateItem(roomState)
                                itemList.add(roomState)
                                appendItems(itemList)
                            }
                        }
                    }
                }
                else -> {
                    Running
                }
            }
        }

    }

    /**
     * Handles the full load that PollRunnable issues while firstCommentId is unknown: it replaces
     * the list, sets both cursors and schedules the next poll.
     */
    private inner class ListLoadCallback(private val successCode: Int) : Callback<LiveVoteListModel> {
        override fun onFailure(call: Call<LiveVoteListModel>?, e: Throwable?) {
            Finished
            EventBus.getDefault().post(BooleanHolder(false))
            // After a network failure the poll is retried one interval later, but only while the
            // fragment is resumed.
            if (isResumed) handler.postDelayed(pollTask, pollIntervalMs)
        }

        override fun onResponse(call: Call<LiveVoteListModel>?, response: Response<LiveVoteListModel>?) {
            val body = response?.body()

            when {
                body != null -> {

                    if (body.code != successCode) {
                        Failed(if (body.message?.isNotEmpty() == true) body.message else "服务器异常，无法获取数据")
                        EventBus.getDefault().post(BooleanHolder(false))
                    } else {

                        val pagedResult = body.data
                        // Every answer, success or not, stops the refresh icon's spin.
                        EventBus.getDefault().post(BooleanHolder(false))
                        pagedResult?.let {
                            val itemList = ItemList()
                            val data = it.data ?: return
                            if (data.isNotEmpty()) {

                                completeRefresh()

                                hideAlert()

                                updateItem(roomState)

                                itemList.addAll(data)
                                itemList.add(roomState)

                                for ((index, item) in data.withIndex()) {

                                    // Only the first item sets firstCommentId and schedules the
                                    // next poll, so a first item that is not a LiveBaseModel
                                    // schedules no poll from this response.
                                    if (index == 0 && item is LiveBaseModel) {
                                        firstCommentId = item.id
                                        if (isResumed) handler.postDelayed(pollTask, pollIntervalMs)
                                    }

                                    if (index == data.size - 1 && item is LiveBaseModel) {
                                        lastCommentId = item.id
                                    }

                                    if (item is LiveVoteModel) {
                                        // Stamps each vote with the current time in seconds plus
                                        // 10 000; a clock of 5 000 000 ms gives 5 000 + 10 000 =
                                        // 15 000.
                                        item.updateTime = System.currentTimeMillis() / 1000 + (1000 * 10)
                                    }
                                }

                                updateList(itemList, true, 0)
                            }
                        }
                    }

                }
                else -> {
                    Running
                    EventBus.getDefault().post(BooleanHolder(false))
                }
            }
        }

    }

    /**
     * Handles each poll answer: items go in at index 0 and firstCommentId moves to the newest one,
     * while lastCommentId is left alone.
     */
    private inner class RefreshCallback(private val successCode: Int) : Callback<LiveVoteListModel> {
        override fun onFailure(call: Call<LiveVoteListModel>?, e: Throwable?) {
            Finished
            EventBus.getDefault().post(BooleanHolder(false))
        }

        override fun onResponse(call: Call<LiveVoteListModel>?, response: Response<LiveVoteListModel>?) {
            val body = response?.body()

            when {
                body != null -> {

                    if (body.code != successCode) {
                        Failed(if (body.message?.isNotEmpty() == true) body.message else "服务器异常，无法获取数据")
                        EventBus.getDefault().post(BooleanHolder(false))
                    } else {

                        val pagedResult = body.data
                        EventBus.getDefault().post(BooleanHolder(false))
                        pagedResult?.let {
                            val itemList = ItemList()
                            val data = it.data ?: return
                            if (data.isNotEmpty()) {

                                itemList.addAll(data)

                                for ((index, item) in data.withIndex()) {
                                    // Only index 0 matters, so the loop sets firstCommentId at
                                    // most once.
                                    if (index == 0 && item is LiveBaseModel) {
                                        firstCommentId = item.id
                                    }
                                }

                                insertItems(itemList, 0)

                                // Tells listeners how many items were just inserted; three new
                                // items post IntHolder(3).
                                EventBus.getDefault().post(IntHolder(data.size))
                            }
                        }
                    }
                }
                else -> {
                    Running
                    EventBus.getDefault().post(BooleanHolder(false))
                }
            }
        }

    }

    // Loads the list until a first comment id is known, then polls for new comments.
    private inner class PollRunnable : Runnable {
        override fun run() {
            // The expression is true for both a null and an empty id, so either case sends a full
            // load.
            if (firstCommentId?.isEmpty() != false) {
                loadLatestComments
            } else {
                loadHistoryComments
                // Only the polling branch reschedules itself; after a full load, ListLoadCallback
                // does the rescheduling.
                handler.postDelayed(this, pollIntervalMs)
            }
        }
    }

}
