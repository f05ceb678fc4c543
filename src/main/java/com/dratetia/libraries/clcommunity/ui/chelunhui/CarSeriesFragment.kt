/*
 * Shows a pinyin-sorted list of car-series forums with a side index bar and a right-hand drawer
 * holding a CategoryListFragment for the tapped forum's categories. newInstance stores the type in
 * arguments, initViews reads it back and wires the views, adapter and drawer, and initViewModel
 * then observes ForumListViewModel and issues the first request. Pull-to-refresh re-runs that
 * request, and every data emission ends the refresh animation. initViews must run before
 * initViewModel, because the observers use refreshLayout, adapter and loadingView.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum
import com.dratetia.libraries.clcommunity.ui.ReceiverFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.GroupIndexFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumListViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.CustomDrawerLayout
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.RecyclerViewSideBar
import com.dratetia.libraries.clcommunity.util.ifCollectionNotEmpty
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh
import com.dratetia.support.clutils.util.ScreenUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 车系列表
 */
class CarSeriesFragment : ReceiverFragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): CarSeriesFragment {
            return CarSeriesFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    private lateinit var mainView: View

    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var drawerLayout: CustomDrawerLayout
    private lateinit var adapter: GroupIndexFragment
    private lateinit var rightDrawerLayout: RelativeLayout
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebarTip: TextView
    private lateinit var refreshLayout: ListFragmentPtrRefresh

    private var type = 1

    private lateinit var subForumFragment: CategoryListFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in mainView, so views, observers and the first request are set
        // up only once and a recreated view reuses the same tree.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_circle_car_series, container, false)
            initViews()
            initViewModel()
        }
        return mainView
    }

    private lateinit var viewModel: ForumListViewModel

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ForumListViewModel::class.java)

        viewModel.data.observe(this, ChangeObserver { series: CircleForumSeriesModel ->
            refreshLayout.refreshComplete()
            series.forum.ifCollectionNotEmpty({
                val c = ItemList()
                // The sorted copy goes into a fresh ItemList, so the adapter's whole content is
                // replaced rather than merged.
                c.addAll(it.sortedWith(PinyinComparator()))
                adapter.replaceItems(c)
            })
        })

        viewModel.state.observe(this, ChangeObserver { state ->
            if (state == ListState.Empty) {
                loadingView.showEmptyTip("暂无同车系")
            } else if (state == ListState.Finished) {
                loadingView.showNetworkError()
            } else {
                loadingView.hideAlert()
            }
        })

        viewModel.request()
    }

    private fun initViews() {
        // A missing argument falls back to 1, the same default as the field.
        type = arguments?.getInt("type") ?: 1
        loadingView = mainView.findViewById(R.id.loading)
        drawerLayout = mainView.findViewById(R.id.drawer_layout)
        rightDrawerLayout = mainView.findViewById(R.id.right_drawer_layout)
        sidebar = mainView.findViewById(R.id.sidebar)
        recyclerView = mainView.findViewById(R.id.recycler_view)
        sidebarTip = mainView.findViewById(R.id.sidebar_tip)
        refreshLayout = mainView.findViewById(R.id.pr_refresh)
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // viewModel is assigned in initViewModel, which runs right after initViews, so it
                // is set before the user can pull.
                viewModel.request()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        refreshLayout.disableWhenHorizontalMove(true)

        // The drawer stays locked closed so it cannot be swiped open until a forum has been
        // tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        subForumFragment = CategoryListFragment.newInstance(type)
        childFragmentManager.beginTransaction()
                .replace(R.id.right_drawer_layout, subForumFragment)
                .commitAllowingStateLoss()

        val lp = rightDrawerLayout.layoutParams
        // The drawer panel is four fifths of the screen width, for example 864 px on a 1080 px
        // screen.
        lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5
        rightDrawerLayout.layoutParams = lp

        // On a forum tap, the drawer fragment is pointed at that forum's id first, then the drawer
        // is unlocked and opened.
        adapter = GroupIndexFragment(type) {
            subForumFragment.setCategory(it.id)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            drawerLayout.openDrawer(rightDrawerLayout)
        }
        val decoration = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(decoration)
        // The sticky-header decoration caches header views, so a full data change must clear that
        // cache or stale headers stay drawn.
        adapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    private class StickyHeaderObserver(private val decoration: StickyRecyclerHeadersDecoration) : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        /**
         * Only the whole-set change is handled, which matches replaceItems swapping all items at
         * once.
         */
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    private class PinyinComparator : Comparator<HostForum> {
        override fun compare(first: HostForum, second: HostForum): Int {
            // substring(0) yields the whole string, so full pinyin strings are compared, and
            // compareValues orders a null pinyin before any non-null one.
            return compareValues(first.pinyin?.substring(0), second.pinyin?.substring(0))
        }
    }

}
