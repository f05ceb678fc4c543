/*
 * Shows a recommended forum feed: a toolbar with a posting menu, an optional banner header, topic
 * items from the feed service and a rotating tip placed into the list. initData and onRefresh
 * start two separate requests, one for topics and one for banners. Each callback stores its result
 * on the fragment and calls buildList, which merges recommendList and extraItems, so whichever
 * response arrives second produces the combined list. onLoadMore fetches further pages with
 * currentTag as the cursor, and the topic callback advances it. Load results and errors are
 * reported through the BaseListFragment methods showResult, showEmptyError and resetLoadMore.
 */
package cn.branonex.newenergycar.ui.forum

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.forum.TopicListResponse
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.d.RotatingTips
import cn.branonex.newenergycar.ui.feature.EmptyTopicList
import cn.branonex.newenergycar.ui.forum.topic.BaseForumAdapter
import cn.branonex.newenergycar.ui.forum.topic.ForumVideoAdapter
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.guardLogin
import cn.branonex.newenergycar.utils.location.ConfigPrefs
import cn.branonex.newenergycar.utils.trackEventFromFragment
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clcommunity.extra.SilentState
import com.dratetia.libraries.clcommunity.ui.filter.FilterOption
import com.dratetia.libraries.clcommunity.util.notEmpty
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import com.branonex.libries.topic.SendActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendFragment : BaseListFragment<BaseForumAdapter>() {

    /**
     * Index where the tip is inserted. In a five-item list the tip becomes the fourth item. In a
     * two-item list it is appended at the end instead.
     */
    private val insertPosition = 3
    private lateinit var headLayout: RelativeLayout
    /**
     * Holds the topics from the latest successful topic response. Each response replaces it rather
     * than appending to it.
     */
    private var extraItems: ItemList? = ItemList()
    /**
     * Banner models from the banner request. It stays null until the first successful banner
     * response.
     */
    private var recommendList: MutableList<BannerModel>? = null
    /**
     * Paging cursor sent with each topic request. It is null for the first page.
     */
    private var currentTag: String? = null
    /**
     * Same instance that createAdapter returns to the base class.
     */
    private val presenter = ForumVideoAdapter(this)


    /**
     * Inflates the toolbar into rlTop, then starts the topic and banner requests without waiting
     * for either one.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val inflate =
            View.inflate(activity, R.layout.forum_recomend_toolbar, null) as ClToolbar
        inflate.setTitle("推荐")
        inflate.inflateMenu(R.menu.menu_recomment)
        // Posting requires login through guardLogin. The forum id and title come from ConfigPrefs
        // and are null when the fragment has no context.
        inflate.setOnMenuItemClickListener {
            guardLogin(activity) {
                val bundle = Bundle()
                trackEventFromFragment(this@RecommendFragment, "260_post", "发帖")
                bundle.putString(
                    "tag_forum_id",
                    context?.let {
                        ConfigPrefs.getFid(it)
                    }
                )
                bundle.putString(
                    "tag_topic_name",
                    context?.let {
                        ConfigPrefs.getTitle(it)
                    }
                )
                SendActivity.start(
                    context,
                    EmptyTopicList::class.java,
                    bundle
                )
            }
            // Returns false for every menu click, whether or not the post screen was opened.
            return@setOnMenuItemClickListener false
        }
        this.headLayout = rootView.findViewById(R.id.rlTop)
        this.headLayout.addView(inflate)
        // On success the topic callback stores the page in extraItems first, so buildList can
        // merge it with any banners.
        this.requestTopics { buildList() }
        this.loadBanners()

    }


    private fun loadBanners() {
        // Success is only recognised when the response code equals the 1 passed here.
        getFeedService().getBanners(6)
            .enqueue(RecommendBannerCallback(1, this))
    }
    
    class RecommendBannerCallback(
        private val code: Int,
        private val fragment: RecommendFragment
    ) : Callback<DataResponse<List<BannerModel>>> {
        override fun onResponse(
            call: Call<DataResponse<List<BannerModel>>>?,
            response: Response<DataResponse<List<BannerModel>>>?
        ) {
            when (val value = response?.body()) {
                // A null body leaves recommendList and the displayed list unchanged.
                null -> {
                    NetworkState.Running
                }
                else -> {
                    when (value.code) {
                        code -> {
                            value.data?.run {
                                // Stores the banners and rebuilds the list, so a banner response
                                // that arrives after the topics still adds the header.
                                fragment.recommendList = this as MutableList<BannerModel>
                                fragment.buildList()
                            }
                        }
                        else -> {
                            // Any other code uses the server message, or the fallback text when it
                            // is null or empty. The list is not rebuilt.
                            val errorMessage = value.message?.takeIf { it.isNotEmpty() }
                                ?: "服务器异常，无法获取数据"
                            NetworkState.Failed(errorMessage)
                        }
                    }

                }
            }
        }

        override fun onFailure(
            call: Call<DataResponse<List<BannerModel>>>?,
            t: Throwable?
        ) {
            // A transport failure also leaves the list unchanged.
            NetworkState.Finished
        }

    }
    
    private fun requestTopics(l1: (ItemList) -> Unit) {
        // Requests 10 topics from the position in currentTag and passes the resulting ItemList to
        // l1 on success.
        getFeedService()
            .getCommunityIndex(
                10,
                currentTag
            )
            .enqueue(RecommendTopicCallback(1, this, l1))
    }

    override fun onRefresh() {
        // Clearing the cursor makes the next request fetch the first page. The old topics and
        // banners are cleared so a rebuild cannot merge stale entries.
        this.currentTag = null
        this.extraItems?.clear()
        this.recommendList?.clear()
        this.requestTopics { buildList() }
        this.loadBanners()
    }

    override fun createAdapter(): BaseForumAdapter = presenter
    
    override fun onLoadMore() {
        // This page goes straight to updateList without the banner header. The flag is true only
        // while currentTag equals BaseListFragment.FIRST_PAGE_POS.
        this.requestTopics {
            // Uses the same tip rule as buildList, but counts positions within this page only.
            val message = RotatingTips.nextTip()
            if (message != null && message.isNotEmpty()) {
                if (it.size >= insertPosition) {
                    it.add(insertPosition, FilterOption(message))
                } else {
                    it.add(FilterOption(message))
                }
            }
            this.updateList(it, this.currentTag == BaseListFragment.FIRST_PAGE_POS, 10)
        }
    }

    /**
     * Turns a topic response into list updates or empty and error states. code is the success
     * code, and callback receives the parsed page.
     */
    class RecommendTopicCallback(
        private val code: Int,
        private val fragment: RecommendFragment,
        private val callback: (ItemList) -> Unit
    ) : Callback<TopicListResponse> {
        override fun onResponse(
            call: Call<TopicListResponse>?,
            response: Response<TopicListResponse>?
        ) {
            when (val value = response?.body()) {
                null -> {
                    // A null body is reported with showResult. The first-page flag comes from the
                    // cursor, and the status text is omitted for a SilentState.
                    val status: Any = NetworkState.Running
                    fragment.showResult(
                        fragment.currentTag == BaseListFragment.FIRST_PAGE_POS,
                        if (status is SilentState) null else status.toString(),
                        "暂无内容"
                    )
                }
                else -> {
                    when (value.code) {
                        code -> {
                            // The alert is hidden and the refresh indicator completed before any
                            // data is handed on.
                            fragment.hideAlert()
                            fragment.completeRefresh()
                            val data = value.data?.data
                            if (data !== null) {
                                val itemList = ItemList()
                                itemList.addAll(data)
                                // Set before callback runs because buildList reads extraItems, not
                                // the list passed to the lambda.
                                fragment.extraItems = itemList
                                callback(itemList)
                            } else {
                                // When a successful response has no topics, the empty text shows
                                // only while currentTag equals FIRST_PAGE_POS. Otherwise resetLoadMore
                                // is called.
                                if (TextUtils.equals(fragment.currentTag, BaseListFragment.FIRST_PAGE_POS)) {
                                    fragment.showEmptyError("暂无内容")
                                } else {
                                    fragment.resetLoadMore()
                                }
                            }
                            // The returned pos becomes currentTag and is sent with the next
                            // requestTopics call. onRefresh() resets it to null.
                            value.data?.pos.notEmpty {
                                fragment.currentTag = it
                            }
                        }
                        else -> {
                            val errorMessage = value.message?.takeIf { it.isNotEmpty() }
                                ?: "服务器异常，无法获取数据"
                            // Error codes are reported like a null body, with the server message
                            // or the fallback as the status.
                            val status: Any = NetworkState.Failed(errorMessage)
                            fragment.showResult(
                                fragment.currentTag == BaseListFragment.FIRST_PAGE_POS,
                                if (status is SilentState) null else status.toString(),
                                "暂无内容"
                            )
                        }
                    }
                }
            }

        }

        override fun onFailure(
            call: Call<TopicListResponse>?,
            t: Throwable?
        ) {
            // Network or parsing failures take the same showResult path.
            val status: Any = NetworkState.Finished
            fragment.showResult(
                this.fragment.currentTag == BaseListFragment.FIRST_PAGE_POS,
                if (status is SilentState) null else status.toString(),
                "暂无内容"
            )
        }

    }

    /**
     * Orders the rows as banner header, topics, then the tip. The header, when present, is a
     * single MainBannerResponse row at index 0. Example: a header and four topics give five rows,
     * so the tip lands at index 3, after the second topic. With no banners and two topics, the tip
     * is appended at index 2.
     */
    private fun buildList() {
        val itemList = ItemList()
        recommendList?.let {
            val videoResponse = MainBannerResponse()
            videoResponse.data = it

            itemList.add(videoResponse)
        }
        this.extraItems?.let { itemList.addAll(it) }
        // The tip goes to a fixed slot when the list is long enough, else at the end
        val message = RotatingTips.nextTip()
        if (message != null && message.isNotEmpty()) {
            if (itemList.size >= insertPosition) {
                itemList.add(insertPosition, FilterOption(message))
            } else {
                itemList.add(FilterOption(message))
            }
        }

        // buildList always passes true as the flag. onLoadMore passes the currentTag comparison
        // instead.
        this.updateList(itemList, true, 10)
    }

    companion object

}
