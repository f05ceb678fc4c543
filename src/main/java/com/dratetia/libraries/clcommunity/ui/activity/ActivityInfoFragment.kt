/*
 * Shows one activity's detail page: the fragment binds its views, then observes an activity-scoped
 * ActivityInfoViewModel. The view model's status LiveData drives the loading tips and
 * pull-to-refresh, and its info LiveData is rendered by ActivityInfoObserver through the
 * fragment's internal view fields. Loading starts with the "id" and "push_from" arguments.
 * Pull-to-refresh reloads by id only and is allowed only while the app bar sits fully expanded.
 * The observer installs FeedPagerAdapter once a feature id arrives, so the two list tabs exist
 * only after a successful load. Tapping the detail title toggles the detail group and spins the
 * arrow through animateArrow.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.ForumHub
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.activity.classify.UserInfoAdapter
import com.dratetia.libraries.clcommunity.ui.activity.decoration.AwardItemDecoration
import com.dratetia.libraries.clcommunity.ui.activity.viewmodel.ActivityInfoViewModel
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clcommunity.widget.TopicHeadUserView
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clui.tab.CLTabLayout
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.google.android.material.appbar.AppBarLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus

/**
 * 活动信息页
 */
class ActivityInfoFragment : Fragment() {
    private lateinit var rootView: ViewGroup
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var appBar: AppBarLayout
    private lateinit var tabs: CLTabLayout
    internal lateinit var viewPager: ViewPager
    internal lateinit var sendTopic: TextView
    private lateinit var detailTitle: TextView
    internal lateinit var picDetail: ForumPicView
    internal lateinit var detailGroup: Group
    internal lateinit var awardGroup: Group
    private lateinit var awardList: RecyclerView
    internal lateinit var userView: TopicHeadUserView
    internal lateinit var titleView: TextView
    internal lateinit var contentView: TextView
    private lateinit var ivArrow: ImageView
    internal lateinit var picView: ImageView
    /**
     * Whether the app bar is fully open; it starts true, so refresh is allowed before the first
     * offset callback arrives.
     */
    private var appBarExpanded = true
    private lateinit var viewModel: ActivityInfoViewModel
    private lateinit var tagId: String
    private lateinit var pushFrom: String
    internal var featureId: String? = null
    private lateinit var ptrRefresh: DratetiaPtrRefresh
    /**
     * Kept so that a new toggle can cancel a rotation that is still running.
     */
    private var arrowAnimator: ObjectAnimator? = null
    internal var awardAdapter: UserInfoAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(R.layout.clcom_fragment_activity_info, null)
        rootView = fragmentView as ViewGroup
        // Missing arguments fall back to empty strings, which are still passed on to the view
        // model.
        tagId = arguments?.getString("id", "") ?: ""
        pushFrom = arguments?.getString("push_from", "") ?: ""
        // Views are bound before the view model is wired, so the lateinit view fields that the
        // status observer and ActivityInfoObserver write to are already set when data arrives.
        initViews()
        initViewModel()
        return rootView
    }

    private fun initViewModel() {
        activity?.let {
            // Scoped to the host activity, so this instance and its loaded data are shared with
            // anything else in that activity that asks for this class, and they outlive this
            // fragment's view. If activity is null, nothing is observed or loaded.
            viewModel = ViewModelProviders.of(it).get(ActivityInfoViewModel::class.java)
            // A null status, or any status not listed below, is ignored.
            viewModel.getStatus().observe(this, Observer { viewState ->
                when (viewState?.status) {
                    ViewState.Status.LOADING -> loadingView.showLoading()
                    ViewState.Status.SUCCESS -> {
                        loadingView.hideAlert()
                        ptrRefresh.refreshComplete()
                    }
                    // Failure ends any running refresh and offers a retry that repeats the
                    // original load with both tagId and pushFrom.
                    ViewState.Status.FAILED -> {
                        ptrRefresh.refreshComplete()
                        loadingView.showRetry {
                            viewModel.loadActivity(tagId, pushFrom)
                        }
                    }
                    else -> {
                    }
                }
            })
            viewModel.getActivityInfo().observe(this, ActivityInfoObserver(this))
            viewModel.loadActivity(tagId, pushFrom)
        }
    }

    private fun initViews() {
        loadingView = rootView.findViewById(R.id.alertview)
        detailTitle = rootView.findViewById(R.id.tvActivityTitle)
        ptrRefresh = rootView.findViewById(R.id.ptr_frame_layout)
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Refresh only when the app bar offset is exactly zero and the content cannot
                // scroll further up; otherwise the gesture is left to scrolling.
                return appBarExpanded && !PtrDefaultHandler.canChildScrollUp(content)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Posts a ForumHub event, then reloads by tagId alone; pushFrom is not sent again.
                EventBus.getDefault().post(ForumHub())
                viewModel.reloadActivity(tagId)
            }
        })
        ptrRefresh.disableWhenHorizontalMove(true)
        // The lambda's parameter is the clicked view; the rotation uses the ivArrow field. A
        // visible detail group counts as expanded, so a tap collapses it, and a tap on a hidden
        // group opens it.
        detailTitle.setOnClickListener { ivArrow ->
            animateArrow(detailGroup.visibility == View.VISIBLE)
        }
        appBar = rootView.findViewById(R.id.app_bar_layout)
        viewPager = rootView.findViewById(R.id.viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Switching tabs collapses the app bar with animation. That clears appBarExpanded
                // through the offset listener and blocks pull-to-refresh until the bar is
                // reopened.
                appBar.setExpanded(false, true)
            }

        })
        appBar.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                // Any nonzero offset, even a partial collapse of a few pixels, counts as
                // collapsed.
                appBarExpanded = verticalOffset == 0
            }
        })
        titleView = rootView.findViewById(R.id.activity_title)
        contentView = rootView.findViewById(R.id.activity_content)
        picView = rootView.findViewById(R.id.activity_img)
        sendTopic = rootView.findViewById(R.id.activity_send_topic)
        ivArrow = rootView.findViewById(R.id.ivArrow)
        tabs = rootView.findViewById(R.id.tabs)
        // Linked while the pager has no adapter yet; the tabs fill in when ActivityInfoObserver
        // sets FeedPagerAdapter.
        tabs.setupWithViewPager(viewPager)
        picDetail = rootView.findViewById(R.id.activity_detail)
        detailGroup = rootView.findViewById(R.id.activity_detail_group)
        awardGroup = rootView.findViewById(R.id.activity_award_group)
        awardList = rootView.findViewById(R.id.award_list)
        userView = rootView.findViewById(R.id.activity_user)
        awardAdapter = UserInfoAdapter()
        awardList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        awardList.adapter = awardAdapter
        awardList.addItemDecoration(AwardItemDecoration())
        rootView.findViewById<View>(R.id.look_award_all).setOnClickListener {
            // Reads award_url from the latest loaded info at click time; before any info arrives,
            // the value passed is null.
            openBrowser(it.context, viewModel.getActivityInfo().value?.award_url)
        }
    }


    /**
     * The argument says whether the detail is currently open. With true, the rotation is reset to
     * 180 and animated to 360 over 500 ms while the detail group is hidden. With false, it goes
     * from 0 to 180 and the group is shown. Resetting the start angle each time ties the arrow's
     * final angle to the argument, not to wherever a cancelled animation stopped.
     */
    internal fun animateArrow(expanded: Boolean) {
        arrowAnimator?.cancel()
        ivArrow.rotation = if (expanded) 180f else 0f
        arrowAnimator =
            ObjectAnimator.ofFloat(ivArrow, "rotation", ivArrow.rotation, ivArrow.rotation + 180)
        arrowAnimator?.duration = 500
        arrowAnimator?.start()
        detailGroup.visibility = if (expanded) View.GONE else View.VISIBLE
    }

    /**
     * Inner class so that ActivityInfoObserver can build it through the fragment; its featureId
     * parameter shadows the fragment's field and is handed to both list fragments.
     */
    inner class FeedPagerAdapter(
        fm: FragmentManager,
        private val featureId: String
    ) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Position 1 yields the hot list; every other position yields the latest list.
            return if (position == 1) {
                ActivityListHotFragment.newInstance(featureId)
            } else {
                ActivityListLatestFragment.newInstance(featureId)
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles are chosen separately: position 0 is labelled 最热, and any other position 最新.
            return if (position == 0) "最热" else "最新"
        }

    }

    companion object {

        fun newInstance(id: String, bundle: Bundle?): ActivityInfoFragment {
            // Copies the caller's bundle so the original is left unchanged, then sets "id",
            // overriding any "id" it carried. "push_from" can only arrive through that bundle.
            val argBundle = if (bundle == null) Bundle() else Bundle(bundle)
            argBundle.putString("id", id)
            return ActivityInfoFragment().also {
                it.arguments = argBundle
            }
        }
    }
}
