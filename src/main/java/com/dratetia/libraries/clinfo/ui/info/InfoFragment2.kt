package com.dratetia.libraries.clinfo.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.AdSlot
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.model.base.PagedTopicList
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.result.repo.InfoRepository
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoMultiTypeAdapter
import com.dratetia.libraries.clinfo.widget.ad.AdHelper
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The news feed of one category ("cate_id"), paged by the server's pos cursor: pull down reloads
 * the first page, reaching the footer loads the next. Subclasses may supply their own adapter.
 */
open class InfoFragment2 : Fragment() {

    protected lateinit var rootView: ViewGroup
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var ptrRefresh: ListFragmentPtrRefresh
    protected lateinit var alertView: PageAlertView
    protected lateinit var adapter: InfoMultiTypeAdapter
    private lateinit var loadMoreView: LoadMoreView

    /** No inline player here, so video rows open the detail screen. */
    protected var videoPlayer: ClVideoPlayerView? = null

    protected var cateId: String? = null
    protected var cateName: String? = null
    protected var position = 0
    protected var topHeight = 0f

    /** True while the page is the one shown in its pager. */
    protected var userVisible = false

    protected val infoRequest = InfoRequest()

    /**
     * The category's paging state: the last page the server answered (null until the first one)
     * and whether a request is running.
     */
    class InfoRequest {
        var currentData: PagedTopicList<InfoFeedItem>? = null
        var loading = false
    }

    open fun createAdapter(): InfoMultiTypeAdapter {
        return InfoMultiTypeAdapter(this, requireContext(), videoPlayer, cateName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cateId = it.getString("cate_id")
            cateName = it.getString("cate_name")
            position = it.getInt("pos")
            topHeight = it.getFloat("top_height")
        }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cllistfragment_fragment_list, container, false) as ViewGroup
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView)
        ptrRefresh = rootView.findViewById(R.id.clMulti_main_ptr_frame)
        alertView = rootView.findViewById(R.id.alertview)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The list starts below the header its host lays over it.
        recyclerView.setPadding(0, topHeight.toInt(), 0, 0)
        recyclerView.clipToPadding = false
        adapter = createAdapter()
        loadMoreView = LoadMoreView(context, 0, recyclerView)
        loadMoreView.setOnMoreListener { loadMore() }
        adapter.bindFootView(loadMoreView)
        adapter.setLoadMoreEnabled(false)
        recyclerView.adapter = adapter
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                refreshData()
            }
        })
        refreshData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    /** Reloads the first page. */
    fun refreshData() {
        request(null)
    }

    private fun loadMore() {
        val current = infoRequest.currentData ?: return
        if (current.isIs_more) {
            request(current.pos)
        }
    }

    private fun request(pos: String?) {
        val id = cateId ?: return
        if (infoRequest.loading) {
            return
        }
        infoRequest.loading = true
        if (pos != null) {
            loadMoreView.showLoading()
        }
        InfoRepository().loadList(id, pos, PAGE_SIZE, null, null)
            .observe(viewLifecycleOwner, Observer { showPage(it, pos == null) })
    }

    private fun showPage(response: ApiResponse<PagedTopicList<InfoFeedItem>>?, firstPage: Boolean) {
        infoRequest.loading = false
        ptrRefresh.refreshComplete()
        val page = response?.data
        if (page == null) {
            if (firstPage && adapter.items.isEmpty()) {
                alertView.showRetry { refreshData() }
            } else {
                loadMoreView.showMessage("加载失败，点击重新加载", true)
            }
            return
        }
        alertView.hide()
        infoRequest.currentData = page
        val items = ItemList()
        page.topic?.takeIf { it.isNotEmpty() }?.let {
            items.addAll(it)
            // each page ends with a flow ad slot (MixedAdDelegate), its zone taken in turn
            AdHelper.nextInfoFlow()?.let { zone -> items.add(AdSlot(zone)) }
        }
        if (firstPage) {
            if (items.isEmpty()) {
                alertView.showNoData()
            }
            adapter.replaceItems(items)
        } else {
            adapter.appendItems(items)
        }
        adapter.setLoadMoreEnabled(page.isIs_more)
        adapter.notifyDataSetChanged()
        if (page.isIs_more) {
            loadMoreView.showSeeMore(false)
        } else {
            loadMoreView.reset()
        }
    }

    /** A feed row posts its item after a click changed it (view count, read state). */
    @Subscribe
    fun onInfoItemChanged(item: InfoFeedItem) {
        if (this::adapter.isInitialized) {
            adapter.updateItem(item)
        }
    }

    override fun onDestroyView() {
        // The running request's observer goes with the view, so it can no longer clear the flag.
        infoRequest.loading = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(cateId: String, cateName: String?, pos: Int, topHeight: Float): InfoFragment2 {
            val args = Bundle()
            args.putString("cate_id", cateId)
            args.putString("cate_name", cateName)
            args.putInt("pos", pos)
            args.putFloat("top_height", topHeight)
            val fragment = InfoFragment2()
            fragment.arguments = args
            return fragment
        }
    }
}
