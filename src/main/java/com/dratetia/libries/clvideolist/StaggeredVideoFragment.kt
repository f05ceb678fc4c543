/*
 * Shows a two-column staggered grid of video topics for one feature id. Paged results and
 * pull-to-refresh results arrive from the view model on separate live data streams. onCreateView
 * builds the views once and, when the feature id is non-empty, wires the refresh handler and the
 * view model, which starts the first load at once; later pages come from the footer's load-more
 * callback. Item exposure is reported through the adapter's listener, either at once while the
 * fragment is resumed or buffered until onResume flushes it. Event bus subscriptions keep follow
 * and admire counts in sync, and feature info changes are rebroadcast on the bus.
 */
package com.dratetia.libries.clvideolist

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.putAll
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoAdapter
import com.dratetia.libries.clvideolist.adapter.VideoTopicAdapter
import com.dratetia.libries.clvideolist.helper.AnalyticsReporter
import com.dratetia.libries.clvideolist.helper.LoadState
import com.dratetia.libries.clvideolist.helper.ViewModelFactory
import com.dratetia.libries.clvideolist.model.FeatureInfo
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.source.StaggeredListViewModel
import com.dratetia.libries.clvideolist.widget.DratetiaPtrRefresh
import com.dratetia.libries.clvideolist.widget.StaggeredSpacingDecoration
import com.dratetia.support.clchelunhelper.util.ChHelperUtils
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class StaggeredVideoFragment : Fragment() {

    private lateinit var mRootView: View
    private lateinit var ptrFrame: DratetiaPtrRefresh
    private lateinit var recyclerContent: RecyclerView
    private lateinit var loadingView: LoadingDataTipsView

    private lateinit var viewModel: StaggeredListViewModel

    private lateinit var adapter: VideoTopicAdapter
    private lateinit var mFootView: LoadMoreView
    private lateinit var featureId: String
    private var type: String? = null
    private var from: String? = null
    private var reportKey: String? = null

    /**
     * Set true in onResume and false in onPause; decides whether an exposure is reported now or
     * deferred.
     */
    private var resumed: Boolean = false
    /**
     * Positions already reported, keyed by adapter position, so a second report for the same
     * position is skipped; cleared on a successful refresh so the new list is reported again.
     */
    private val visibleExposure: SparseArray<String> = SparseArray()
    /**
     * Exposures collected while not resumed; a later report for the same position overwrites the
     * earlier id.
     */
    private val pendingExposure: SparseArray<String> = SparseArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The root view is kept for the fragment's lifetime, so inflation, adapter setup and
        // observer registration happen only on the first call, and later calls return the same
        // view.
        if (!this::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.cl_video_staggered_video, container, false)
            initViews()
            // featureId is assigned by initViews from the arguments. When it is empty, initViews
            // returns before assigning ptrFrame, so both calls below are skipped.
            if (featureId.isNotEmpty()) {
                initPtrHandler()
                initViewModel()
            }
        }

        // Guarded because onCreateView can run several times for one instance, while unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        return mRootView
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        clearExposure()
    }

    override fun onResume() {
        super.onResume()

        resumed = true

        // Each buffered id is reported without checking visibleExposure. The buffer is then merged
        // into visibleExposure so later reports for those positions are skipped.
        if (pendingExposure.size() != 0) {
            for (i in 0 until pendingExposure.size()) {
                val pos = pendingExposure.keyAt(i)
                val id = pendingExposure.valueAt(i)
                AnalyticsReporter.reportEvent(context, "cl_list_shortvideo_exposure", id)
            }

            visibleExposure.putAll(pendingExposure)

            pendingExposure.clear()
        }

    }

    private fun clearExposure() {
        visibleExposure.clear()
        pendingExposure.clear()
    }

    private fun initViewModel() {
        val viewModelStore = viewModelStore
        val factory = ViewModelFactory(featureId, featureType = arguments?.getString(FEATURE_TYPE))
        viewModel = ViewModelProvider(viewModelStore, factory).get(StaggeredListViewModel::class.java)

        // An empty adapter takes non-empty data as a fresh list, while a filled one appends it.
        // Empty or null data resets the footer instead.
        viewModel.result.observe(this, Observer {
            when (it?.state) {
                LoadState.SUCCESS -> {
                    loadingView.visibility = View.GONE
                    if (adapter.dataCount == 0) {
                        if (it.data != null && it.data!!.isNotEmpty()) {
                            adapter.setItems(it.data)
                            mFootView.showSeeMore(false)
                        } else {
                            mFootView.reset()
                        }
                    } else {

                        if (it.data == null || it.data!!.isEmpty()) {
                            mFootView.reset()
                        } else {
                            adapter.appendItems(it.data)
                            mFootView.showSeeMore(false)
                        }

                    }
                }
                LoadState.FAILED -> {
                    loadingView.visibility = View.GONE
                    // With no items the error goes to a full tip; otherwise the footer shows a
                    // tappable retry message.
                    if (adapter.itemCount == 0) {
                        TipsUtils.showError(activity, it.message)
                    } else {
                        mFootView.showMessage("点击重新加载", true)
                    }
                }
                else -> {}
            }
        })

        // refreshComplete runs on every emission whatever its state, so the pull header always
        // closes. Only a non-empty success replaces the list, and it clears visibleExposure so the
        // new items are reported again.
        viewModel.refresh.observe(this, Observer {
            ptrFrame.refreshComplete()

            when (it?.state) {
                LoadState.SUCCESS -> {
                    if (it.data != null && it.data!!.isNotEmpty()) {
                        mFootView.showSeeMore(false)
                        visibleExposure.clear()
                        adapter.setItems(it.data)
                    }
                }
                else -> {}
            }
        })

        // The observer is a stateless singleton that posts each FeatureInfo, null included,
        // wrapped in a new FeatureHolder.
        viewModel.info.observe(this@StaggeredVideoFragment, FeatureInfoPoster)

        // The first load starts only after both observers are registered.
        viewModel.load(type, from)
    }

    private fun initViews() {

        // A missing FEATURE_ID becomes an empty string, which disables loading below.
        arguments?.let {
            this.featureId = it.getString(FEATURE_ID) ?: ""
            this.from = it.getString(FROM)
            this.type = it.getString(TYPE)
            this.reportKey = it.getString(REPORT_KEY)
        }

        recyclerContent = mRootView.findViewById(R.id.recyclerContent)
        loadingView = mRootView.findViewById(R.id.loading)

        // Returning here leaves ptrFrame, adapter and mFootView unassigned.
        if (featureId.isEmpty()) {
            TipsUtils.show(activity, "暂无小视频列表")
            loadingView.showEmptyTip("参数错误")
            return
        }

        ptrFrame = mRootView.findViewById(R.id.video_list_frame)

        // Exposure is reported at once while resumed, otherwise kept until onResume
        val reportListener = object : ReportListener<String> {
            // Example: position 3 reported while resumed is stored and sent, and a second report
            // for 3 is ignored. If the same report comes while paused, it waits in pendingExposure
            // until the next onResume.
            override fun onReport(pos: Int, ids: String) {
                if (resumed) {
                    if (visibleExposure.indexOfKey(pos) < 0) {
                        visibleExposure.put(pos, ids)
                        AnalyticsReporter.reportEvent(context, "cl_list_shortvideo_exposure", ids)
                    }
                } else {
                    pendingExposure.put(pos, ids)
                }
            }
        }

        // The current topics are copied before launch, so later adapter changes do not alter the
        // list handed to the next screen. viewModel is assigned by then because the adapter only
        // exists when featureId is non-empty.
        val clickListener = { pos: Int, model: VideoTopic ->
            val copy = adapter.getTopics()?.let { ArrayList<VideoTopic>(it) }
            startVideoList(featureId, model.tid, pos, copy, viewModel.pos, type, from, model.reportKey ?: "")
        }

        adapter = VideoTopicAdapter(listener = reportListener, click = clickListener)

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items to
        // fill gaps left by uneven heights.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerContent.adapter = adapter
        recyclerContent.layoutManager = staggeredGridLayoutManager
        recyclerContent.addItemDecoration(StaggeredSpacingDecoration())

        mFootView = LoadMoreView(activity, R.drawable.clui_selector_titlebar_item_bg, recyclerContent)
        mFootView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                loadNextPage()
            }
        })
        adapter.addFooter(mFootView)
        mFootView.reset()

        recyclerContent.addOnScrollListener(DraweeScrollListener())
    }

    private fun loadNextPage() {
        viewModel.next()
    }

    /**
     * Open so subclasses can replace the navigation. activity!! throws if the fragment is detached
     * when a click arrives.
     */
    open fun startVideoList(featureId: String, tid: String?, pos: Int, list: ArrayList<VideoTopic>?, currentPos: String?, type: String?, from: String?, reportKey: String) {
        VideoListActivity.launchWithList(activity!!, featureId, tid, pos, list, currentPos, type, from, reportKey)
    }

    /**
     * True only when the list exists and cannot scroll further up; before initViews has run it is
     * false, which blocks pull-to-refresh.
     */
    fun isAtTop() = if (this::recyclerContent.isInitialized) {
        !recyclerContent.canScrollVertically(-1)
    } else {
        false
    }

    open fun initPtrHandler() {
        ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return isAtTop()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Results come back on viewModel.refresh, whose observer ends the refresh
                // animation.
                viewModel.refresh(type, from)
            }
        })
    }

    @Subscribe
    fun onEvent(event: FollowEvent) {
        adapter.updateFollowing(event.uid, event.isFollow)
    }

    @Subscribe
    fun onEvent(event: AdmireTopicEvent) {
        adapter.updateAdmire(event.tid, event.admires, event.is_admire)
    }

    /**
     * Any posted ChHelperUtils instance scrolls the grid back to the first item.
     */
    @Subscribe
    fun onEvent(event: ChHelperUtils) {
        recyclerContent.smoothScrollToPosition(0)
    }

    /**
     * Bus event wrapper that lets the view model's feature info, possibly null, reach subscribers.
     */
    class FeatureHolder {
        var featureInfo: FeatureInfo? = null
    }

    private object FeatureInfoPoster : Observer<FeatureInfo> {
        override fun onChanged(t: FeatureInfo?) {
            EventBus.getDefault().post(FeatureHolder().apply { this.featureInfo = t })
        }
    }

    companion object FragmentFactory {

        const val FEATURE_ID = "feature_id"

        const val FEATURE_TYPE = "feature_type"

        private const val TYPE = "type"

        private const val FROM = "from"

        private const val REPORT_KEY = "reportKey"

        @JvmStatic
        fun newInstance(featureId: String?, featureType: String?, type: String?, from: String?, reportKey: String?): Fragment {
            val fragment = StaggeredVideoFragment()
            val args = Bundle()
            args.putString(FEATURE_ID, featureId)
            args.putString(FEATURE_TYPE, featureType)
            args.putString(TYPE, type)
            args.putString(FROM, from)
            args.putString(REPORT_KEY, reportKey)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Cover animations run only while the list is idle. Every scroll callback stops them on all
     * attached video holders, and reaching the idle state restarts them; holders of other types
     * fail the safe cast and are skipped.
     */
    private class DraweeScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    val holder = recyclerView.getChildViewHolder(child) as? StaggeredVideoAdapter.VideoViewHolder
                    holder?.coverImage?.let {
                        it.controller?.animatable?.start()
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                val holder = recyclerView.getChildViewHolder(child) as? StaggeredVideoAdapter.VideoViewHolder
                holder?.coverImage?.let {
                    it.controller?.animatable?.stop()
                }
            }

        }
    }
}
