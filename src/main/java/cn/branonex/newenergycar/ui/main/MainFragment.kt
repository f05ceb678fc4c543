package cn.branonex.newenergycar.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CityEvent
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.model.main.MainFlowResponse
import cn.branonex.newenergycar.model.main.MainIconModel
import cn.branonex.newenergycar.model.main.MainIconResponse
import cn.branonex.newenergycar.ui.main.home.FragmentHomeFeedAdapter
import cn.branonex.newenergycar.ui.main.searchtags.IconGridDelegate
import cn.branonex.newenergycar.utils.HomeNavigationBar
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 首页: the navigation bar (city, search entry) over one list: the banners, the icon grid and the
 * news flow. Pulling down reloads all three; reaching the end loads the next page of the flow
 * from the cursor (pos) the previous page gave.
 */
class MainFragment : BaseListFragment<FragmentHomeFeedAdapter>() {

    private var mainView: ViewGroup? = null
    private lateinit var feedAdapter: FragmentHomeFeedAdapter
    private var navigationBar: HomeNavigationBar? = null
    private val bannerItem = MainBannerResponse()
    private val iconItem = MainIconResponse()

    /**
     * Cursor of the next page of the flow; null asks for the first page.
     */
    private var pos: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A city picked from the navigation bar's label shows there.
     */
    @Subscribe
    fun onEvent(e: CityEvent) {
        navigationBar?.setLocation(e.cityName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView?.let { return it }
        val main = inflater.inflate(R.layout.fragment_main, container, false) as ViewGroup
        val list = super.onCreateView(inflater, main, savedInstanceState)
        main.findViewById<ViewGroup>(R.id.main_list_container).addView(list,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        navigationBar = HomeNavigationBar(this, main)
        mainView = main
        return main
    }

    override fun initList() {
        super.initList()
        feedAdapter = FragmentHomeFeedAdapter(null, requireContext(), this)
        feedAdapter.register(MainIconResponse::class.java, IconGridDelegate())
    }

    override fun createAdapter(): FragmentHomeFeedAdapter = feedAdapter

    override fun initData(savedInstanceState: Bundle?) {
        showAlertLoading()
        onRefresh()
    }

    /**
     * Pull-down refresh and retry: banners, then icons, then the first page of the flow.
     */
    override fun onRefresh() {
        pos = null
        loadBanners()
    }

    /**
     * Load more: the next page after the current cursor.
     */
    override fun onLoadMore() {
        loadFeed(false)
    }

    private fun loadBanners() {
        getFeedService().getBanners(1).enqueue(BannerCallback(this))
    }

    private fun loadIcons() {
        getFeedService().getHomeIcons(1).enqueue(IconCallback(this))
    }

    private fun loadFeed(firstPage: Boolean) {
        getFeedService().getInfoFlow(if (firstPage) null else pos, 20).enqueue(FeedCallback(this, firstPage))
    }

    private fun headerItems(): ItemList {
        val header = ItemList()
        if (!bannerItem.data.isNullOrEmpty()) header.add(bannerItem)
        if (!iconItem.iconModels.isNullOrEmpty()) header.add(iconItem)
        return header
    }

    private class BannerCallback(private val fragment: MainFragment) : Callback<DataResponse<List<BannerModel>>> {
        override fun onResponse(call: Call<DataResponse<List<BannerModel>>>?, response: Response<DataResponse<List<BannerModel>>>?) {
            val body = response?.body()
            // Only code 1 replaces the banners; anything else keeps the ones shown.
            if (body != null && body.code == 1) {
                fragment.bannerItem.data = body.data
            }
            fragment.loadIcons()
        }

        override fun onFailure(call: Call<DataResponse<List<BannerModel>>>?, t: Throwable?) {
            fragment.loadIcons()
        }
    }

    private class IconCallback(private val fragment: MainFragment) : Callback<DataResponse<List<MainIconModel>>> {
        override fun onResponse(call: Call<DataResponse<List<MainIconModel>>>?, response: Response<DataResponse<List<MainIconModel>>>?) {
            val body = response?.body()
            if (body != null && body.code == 1) {
                fragment.iconItem.iconModels = body.data
            }
            fragment.loadFeed(true)
        }

        override fun onFailure(call: Call<DataResponse<List<MainIconModel>>>?, t: Throwable?) {
            fragment.loadFeed(true)
        }
    }

    private fun onFeed(body: MainFlowResponse?, firstPage: Boolean) {
        // a tab switch only detaches it (its view kept for the return); gone from the activity, drop
        if (context == null) return
        completeRefresh()
        if (body == null || body.code != 1) {
            onFeedFailed(firstPage, body?.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据")
            return
        }
        val page = ItemList()
        body.data?.topic?.let { page.addAll(it) }
        body.data?.pos?.let { pos = it }
        if (firstPage) {
            val items = headerItems()
            items.addAll(page)
            if (items.isEmpty()) {
                showEmptyError("暂无内容")
                return
            }
            hideAlert()
            // true replaces what the list held; the footer offers more while a full page came.
            updateList(items, true, if (page.size < 20) items.size + 1 else items.size)
        } else {
            updateList(page, false, if (page.size < 20) page.size + 1 else page.size)
        }
    }

    private fun onFeedFailed(firstPage: Boolean, msg: String) {
        if (context == null) return
        completeRefresh()
        val header = headerItems()
        if (!firstPage) {
            showLoadMoreError(msg)
        } else if (header.isEmpty()) {
            // An empty text offers a retry, which runs onRefresh again.
            showEmptyError("")
        } else {
            hideAlert()
            updateList(header, true, Int.MAX_VALUE)
        }
    }

    private class FeedCallback(private val fragment: MainFragment, private val firstPage: Boolean) : Callback<MainFlowResponse> {
        override fun onResponse(call: Call<MainFlowResponse>?, response: Response<MainFlowResponse>?) {
            fragment.onFeed(response?.body(), firstPage)
        }

        override fun onFailure(call: Call<MainFlowResponse>?, t: Throwable?) {
            fragment.onFeedFailed(firstPage, "网络错误，请稍后重试")
        }
    }
}
