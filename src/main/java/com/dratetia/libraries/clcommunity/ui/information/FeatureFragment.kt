/*
 * Shows one tag's topic feed as a screen: a header with the tag's counts, a list that is linear or
 * two-column staggered, a skeleton placeholder, a load-more footer and a floating issue view laid
 * over the whole activity. onCreateView reads the arguments, then builds the views, then attaches
 * observers to an activity-scoped TopicViewModel, and the last observer step starts the first
 * load. Load-state LiveData switches the skeleton and the footer, list LiveData fills the adapter,
 * and the publish config picks the floating view's mode. A ThreadStub event on EventBus reloads
 * the tag.
 */
package com.dratetia.libraries.clcommunity.ui.information

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.ThreadStub
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.FloatingIssueView
import com.dratetia.libraries.clcommunity.ui.feature.util.ToolbarScrollHelper
import com.dratetia.libraries.clcommunity.ui.information.c.DividerDecoration
import com.dratetia.libraries.clcommunity.ui.information.c.MasonryItemDecoration
import com.dratetia.libraries.clcommunity.ui.information.c.MasonrySpacingDecoration
import com.dratetia.libraries.clcommunity.ui.information.c.TopicListAdapter
import com.dratetia.libraries.clcommunity.ui.information.viewmodel.TopicViewModel
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.skeleton.SkeletonRecyclerView
import com.branonex.libries.topic.api.LoadState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FeatureFragment : Fragment() {

    private lateinit var toolBar: ClToolbar

    /**
     * Header text views inside headView, not rootView; they are filled only by the feature-info
     * observer.
     */
    private lateinit var topicsView: TextView
    private lateinit var viewsView: TextView
    private lateinit var nameView: TextView

    private lateinit var headHolder: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var skeletonRecyclerView: SkeletonRecyclerView
    /**
     * Lives in the activity's decor view rather than rootView, so it covers the whole window and
     * has to be detached by hand in onDestroyView.
     */
    private lateinit var maskView: FloatingIssueView
    private lateinit var footView: LoadMoreView
    private lateinit var rootView: ViewGroup
    private lateinit var adapter: TopicListAdapter
    private lateinit var viewModel: TopicViewModel
    /**
     * Both read from arguments in onCreateView; singleType picks linear versus staggered layout
     * and is passed on every loadTag call.
     */
    private lateinit var tagId: String
    private var singleType: Boolean = true



    companion object {
        /**
         * The keys written here must match those read in onCreateView; the fragment keeps no
         * constructor state, so arguments are its only input.
         */
        fun newInstance(mFeatureId: String, tagName: String?, singleType: Boolean): FeatureFragment {
            val args = Bundle()
            args.putString("mTagId", mFeatureId)
            args.putString("mTagName", tagName)
            args.putBoolean("singleType", singleType)
            val fragment = FeatureFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns true when the floating view was expanded and has now collapsed, meaning the back
     * press was used up.
     */
    fun onBackPressed(): Boolean {
        return maskView.collapseIfExpanded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be assigned before initViews, since every findViewById there goes through rootView.
        rootView = inflater.inflate(R.layout.clcom_big_feature_layout, null) as ViewGroup
        tagId = arguments?.getString("mTagId", "") ?: ""
        // getBoolean already returns false for a missing key, so the true fallback applies only
        // when arguments itself is null.
        singleType = arguments?.getBoolean("singleType") ?: true
        // Views come first because the observers touch adapter, footView and maskView, and
        // LiveData may deliver a held value as soon as it is observed.
        initViews()
        initObservers()
        // onCreateView runs again each time the view is recreated on the same instance, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroyView() {
        // The decor view outlives this fragment's view, so without removal the floating view would
        // stay on screen; it may be uninitialized because initViews only creates it when an
        // activity is present.
        if (::maskView.isInitialized) (maskView.parent as? ViewGroup)?.removeView(maskView)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the guarded register in onCreateView, which happens at most once per
        // instance.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(even: ThreadStub) {
        // Reloads with the current tag id and layout mode.
        viewModel.loadTag(tagId, singleType)
    }

    /**
     * type is a bit set: 1 topic, 2 quiz, 4 video. All three give ISSUE; otherwise video wins over
     * quiz, and quiz over topic. For example "5" (topic plus video) gives VOIDE, "3" gives QUIZ,
     * "0" gives NO. A non-numeric string makes parseInt throw.
     */
    private fun applyViewType(type: String) {
        val i = Integer.parseInt(type)
        val isTopic = (i and 1) == 1
        val isQuiz = (i and 2) == 2
        val isVoide = (i and 4) == 4
        if (isTopic && isQuiz && isVoide) {
            maskView.smallViewType = FloatingIssueView.SmallViewType.ISSUE
        } else if (isVoide) {
            maskView.smallViewType = FloatingIssueView.SmallViewType.VOIDE
        } else if (isQuiz) {
            maskView.smallViewType = FloatingIssueView.SmallViewType.QUIZ
        } else if (isTopic) {
            maskView.smallViewType = FloatingIssueView.SmallViewType.TOPIC
        } else {
            maskView.smallViewType = FloatingIssueView.SmallViewType.NO
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initObservers() {
        activity?.also { context ->
            viewModel = ViewModelProviders.of(context).get(TopicViewModel::class.java)
            viewModel.also {
                it.getTagState().observe(viewLifecycleOwner, Observer { status ->
                    status?.also {
                        // Tag state covers the first page: loading shows the placeholder header
                        // and skeleton, success hides both.
                        when (it.state) {
                            LoadState.Status.LOADING -> {
                                headHolder.visibility = View.VISIBLE
                                skeletonRecyclerView.showSkeleton()
                            }
                            LoadState.Status.SUCCESS -> {
                                headHolder.visibility = View.GONE
                                skeletonRecyclerView.hideSkeleton()
                            }
                            // Retry reloads the whole tag, not just the next page.
                            LoadState.Status.FAILED ->skeletonRecyclerView.showErrorWithRetry {
                                viewModel.loadTag(tagId, singleType)
                            }
                            else ->{
                            }
                        }
                    }
                })
                it.getFeatureState().observe(viewLifecycleOwner, Observer { status ->
                    status?.also {
                        // Feature state covers the footer-driven next-page loads.
                        when (it.state) {
                            LoadState.Status.LOADING -> footView.showLoading()
                            LoadState.Status.SUCCESS -> {
                                footView.showSeeMore(false)
                            }
                           LoadState.Status.FAILED -> footView.showMessage("点击重新加载", true)
                            else ->{
                            }
                        }
                    }
                })
                it.pubish.observe(viewLifecycleOwner, Observer {
                    maskView.setConfig(it)
                    // A null type falls back to "0", which ends in SmallViewType.NO.
                    applyViewType(it.type ?: "0")
                })
                it.getTopicList().observe(viewLifecycleOwner, Observer {
                    it?.let { topics ->
                        adapter.setItems(topics)
                        // More than ten topics shows the see-more footer, otherwise it is reset;
                        // for example 12 topics show it and 8 reset it.
                        if (topics.size > 10) {
                            footView.showSeeMore(false)
                        } else {
                            footView.reset()
                        }
                    }
                })
                it.getNextData().observe(viewLifecycleOwner, Observer {
                    // A null or empty next page only resets the footer; a non-empty one is
                    // appended after the existing items.
                    it?.takeIf { it.isNotEmpty() }?.let { topics ->
                        adapter.appendItems(topics)
                    }
                    if (it == null || it.isEmpty()) {
                        footView.reset()
                    }
                })
                it.getFeatureInfo().observe(viewLifecycleOwner, Observer {
                    it?.also {
                        toolBar.setMiddleTitle(it.name)
                        // The title text is set but made transparent at this point.
                        toolBar.setMiddleTitleTextColor(Color.TRANSPARENT)
                        topicsView.text = "话题量${it.topics}"
                        viewsView.text = "浏览量${it.views}"
                        nameView.text = "#${it.name}"
                    }
                })

                // Started last so every observer is attached before the first state changes
                // arrive.
                it.loadTag(tagId, singleType)
            }
        }
    }

    private fun initViews() {
        adapter = TopicListAdapter()
        recyclerView = rootView.findViewById(R.id.clcom_feature_list)
        skeletonRecyclerView = rootView.findViewById(R.id.skeleton)
        headHolder = rootView.findViewById(R.id.headHolder)
        recyclerView.adapter = adapter

        toolBar = rootView.findViewById(R.id.navigationBar)
        toolBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Navigation finishes the whole host activity, not just this fragment.
                activity?.finish()
            }
        })
        StatusBarUtils.setStatusBarColor2(activity, 0)
        StatusBarUtils.setFullScreenLayout(activity, false)
        com.dratetia.libraries.clui.toolbar.ClToolbar.adaptStatusBar(activity, toolBar)
        if (singleType) {
            recyclerView.addItemDecoration(DividerDecoration())
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // Scroll threshold is one third of screen height, e.g. 1920 px gives 640f; the times
            // 1f leaves it unchanged.
            ToolbarScrollHelper.bindScrollListener(activity, recyclerView, toolBar, ScreenUtils.getScreenHeight(activity) / 3f * 1f)
            val skeletonlayoutManager = LinearLayoutManager(activity)
            skeletonRecyclerView.recyclerView.layoutManager = skeletonlayoutManager
        } else {
            // Two columns with GAP_HANDLING_NONE, so items are not moved between spans to fill
            // gaps.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(MasonryItemDecoration());

            // The skeleton list copies the real list's layout so placeholders match the final
            // shape.
            val skeletonlayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            skeletonlayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            skeletonRecyclerView.recyclerView.layoutManager = skeletonlayoutManager
            skeletonRecyclerView.recyclerView.addItemDecoration(MasonrySpacingDecoration());
            ToolbarScrollHelper.bindStaggeredScrollListener(activity, recyclerView, toolBar, ScreenUtils.getScreenHeight(activity) / 3f * 1f,layoutManager)

        }
        headHolder.visibility = View.VISIBLE
        // Ten placeholder rows are shown until the tag state reports success.
        skeletonRecyclerView.setSkeletonCount(10)
        skeletonRecyclerView.showSkeletonLayout(R.layout.cc_item_common_skeleton)
        footView = LoadMoreView(activity, R.drawable.clcom_selector_list_item_white_gray, recyclerView)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun onLoadMore() {
                // Only tagId is passed; singleType is not used for next pages.
                viewModel.loadFeature(tagId)
            }
        })
        //创建头部
        val headView = LayoutInflater.from(activity).inflate(R.layout.clcom_tag_feature_head, null)
        topicsView = headView.findViewById(R.id.clcom_feature_head_topics)
        viewsView = headView.findViewById(R.id.clcom_feature_head_view)
        nameView = headView.findViewById(R.id.clcom_feature_head_name)
        // Footer and header are held by the adapter, so setItems and appendItems keep them around
        // the topics.
        adapter.addFooter(footView)
        adapter.addHeader(headView)
        activity?.also {
            val decor = it.window.decorView as ViewGroup
            maskView = FloatingIssueView(it)
            // Full-size and invisible at first, positioned against the tv_anchor view in this
            // fragment's layout.
            maskView.alignContainerAbove(rootView.findViewById<View>(R.id.tv_anchor))
            maskView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            maskView.visibility = View.INVISIBLE
            decor.addView(maskView)
        }
    }

    /**
     * adapter is lateinit, so this may only be called after onCreateView has run.
     */
    fun addTopic(topicModel: ForumTopicModel) {
        adapter.updateTopic(topicModel)
    }
}
