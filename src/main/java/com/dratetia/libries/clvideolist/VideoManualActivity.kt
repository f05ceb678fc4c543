/*
 * Shows a series' video manual as a vertical list with a tab strip, and keeps the two in step both
 * ways. onCreate reads the series id, builds the views, observes the view model and asks it to
 * load; each non-null result rebuilds the tabs and replaces the adapter items. Scrolling the list
 * selects the tab at the first visible position. Picking a tab smooth-scrolls the list to that
 * tag's index and pauses scroll-to-tab syncing until the scroll goes idle. EventBus events for
 * admires and replies update counts in the adapter.
 */
package com.dratetia.libries.clvideolist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libries.clvideolist.adapter.VideoManualAdapter
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.model.VideoManual
import com.dratetia.libries.clvideolist.model.VideoManualBase
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.ManualViewModel
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clutils.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoManualActivity : StatusBarActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tabLayout: TabLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: VideoManualAdapter
    private lateinit var viewModel: ManualViewModel

    private lateinit var seriesId: String
    private var sourceFrom: String? = null

    private lateinit var scroller: LinearSmoothScroller
    private lateinit var loadingView: LoadingDataTipsView

    /**
     * False while a tab-started smooth scroll runs, so onScrolled does not select the tabs passed
     * along the way; onScrollStateChanged sets it back on idle.
     */
    private var syncScrollEnabled = true
    private var selectedIndex: Int = -1     //当前被选中的tab

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (syncScrollEnabled) {
                // The last item may never become the first visible one when it is short. So when
                // the last item is visible and the list cannot scroll further down, the last index
                // is used. With 5 items at the bottom and items 3 and 4 on screen, position
                // becomes 4 instead of 3.
                var position = layoutManager.findFirstVisibleItemPosition()
                if (adapter.itemCount > 1) {
                    if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        if (!recyclerView.canScrollVertically(1)) {
                            position = adapter.itemCount - 1
                        }
                    }
                }
                if (position != selectedIndex) {
                    syncTabToIndex(position)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Syncing resumes only once the tab-started scroll has fully stopped.
            if (!syncScrollEnabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                syncScrollEnabled = true
            }
        }

        // The tab listener is detached while selecting, so this programmatic select does not call
        // onTabSelected and start another smooth scroll. The list position is used directly as the
        // tab index.
        private fun syncTabToIndex(index: Int) {
            tabLayout.removeOnTabSelectedListener(tabSelectionListener)
            tabLayout.getTabAt(index)?.select()
            selectedIndex = index
            tabLayout.addOnTabSelectedListener(tabSelectionListener)
        }
    }

    private val tabSelectionListener = object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
            // The tag is the manual's tagId set in buildTabs. A missing or non-String tag becomes
            // "", and an index of -1 is ignored.
            val index = adapter.indexOfTag(tab.tag as? String ?: "")
            if (index != -1) {
                syncScrollEnabled = false
                // One scroller instance is reused for every tab jump; its SNAP_TO_START preference
                // brings the target item to the top of the list.
                scroller.targetPosition = index
                layoutManager.startSmoothScroll(scroller)
                selectedIndex = index
            }
        }

        override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
        }

        override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cl_activity_video_manual)
        // Registration happens before readIntentExtras, so it is in place even when the activity
        // finishes right away; onDestroy unregisters in both cases.
        EventBus.getDefault().register(this)

        readIntentExtras()
        // no series id: the activity is closing, nothing to load
        if (isFinishing) return
        initViews()
        observeViewModel()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun readIntentExtras() {
        val extras = intent.getStringExtra("series_id")
        // A missing or blank id finishes the activity and leaves seriesId uninitialized.
        // onCreate's isFinishing check keeps later steps from reading it.
        if (extras.isNullOrBlank()) {
            finish()
            return
        }
        seriesId = extras
        sourceFrom = intent.getStringExtra("from")
    }

    private fun initViews() {
        val toolbar = findViewById<ClToolbar>(R.id.navigationBar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.setTitle("视频说明书")
        viewModel = ViewModelProviders.of(this).get(ManualViewModel::class.java)

        recyclerView = findViewById(R.id.video_manual_list)
        tabLayout = findViewById(R.id.video_manual_tabs)
        // The adapter's click callback gives the manual index, the position within that manual, a
        // string and the clicked video.
        adapter = VideoManualAdapter { index, offset, type, video ->
            openVideoList(index, offset, type, video)
        }
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)
        scroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        tabLayout.setTextBoldOnSelected(true)
        tabLayout.setIndicatorWidth(DensityUtils.dp2px(20f))

        loadingView = findViewById(R.id.loading)
    }

    private fun loadData() {
        viewModel.load(seriesId, sourceFrom)
    }

    private fun observeViewModel() {
        // The loading view is hidden for null results too. A null topic leaves the tabs and list
        // unchanged.
        viewModel.manualResult.observe(this, Observer<VideoManualBase?> { result ->
            loadingView.visibility = View.GONE
            if (result != null) {
                result.topic?.let {
                    // Tabs are rebuilt before the items are replaced, and both come from the same
                    // list.
                    buildTabs(it)
                    adapter.replaceItems(it)
                }
            }
        })
    }

    /**
     * Flattens every manual's videos into one list and finds the clicked video's place in it. The
     * offset is the sum of the sizes of the manuals before index, plus pos. With sizes 3, 2, 4,
     * index 2 and pos 1, the offset is 5 and the launch position is 6. A manual with a null list
     * adds nothing.
     */
    private fun openVideoList(index: Int, pos: Int, image: String, video: VideoTopic) {
        val list = ArrayList<VideoTopic>()
        var offset = 0
        adapter.getManuals()?.forEachIndexed { i, item ->
            if (i < index) {
                item.list?.run {
                    offset += this.size
                }
            }
            item.list?.run {
                list.addAll(this)
            }
        }
        VideoListActivity.launchWithList(this, "", video.tid, offset + pos, list, "", "3", "from", image)
    }

    private fun buildTabs(manuals: List<VideoManual>) {
        // The listener is removed while rebuilding, so tab selection during removeAllTabs/addTab
        // does not trigger a smooth scroll.
        tabLayout.removeOnTabSelectedListener(tabSelectionListener)
        selectedIndex = 0   //默认选择第一个tab
        tabLayout.removeAllTabs()
        // One tab per manual, in list order, tagged with its tagId so onTabSelected can look up
        // the adapter index.
        for (item in manuals) {
            val tab = tabLayout.newTab()
            tab.setText(item.tagName)
            tab.setTag(item.tagId)
            tabLayout.addTab(tab)
        }
        tabLayout.addOnTabSelectedListener(tabSelectionListener)
    }

    /**
     * Updates the admire count and state for the topic matching tid.
     */
    @Subscribe
    fun onEvent(event: AdmireTopicEvent) {
        adapter.updateAdmires(event.tid, event.admires, event.is_admire)
    }

    /**
     * Adds one to the reply count of the topic the new reply belongs to.
     */
    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        adapter.incrementPosts(event.model.tid)
    }

    /**
     * Subtracts one from the reply count of the topic whose reply was deleted.
     */
    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        adapter.decrementPosts(event.tid)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, seriesId: String, from: String) {
            val intent = Intent(context, VideoManualActivity::class.java)
            intent.putExtra("series_id", seriesId)
            intent.putExtra("from", from)
            context.startActivity(intent)
            AnalyticsReporter.reportEvent(context, "810_video_instruction", seriesId)
        }
    }
}
