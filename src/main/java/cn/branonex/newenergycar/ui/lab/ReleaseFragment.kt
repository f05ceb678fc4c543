/*
 * Builds one list without paging from two independent requests: the evaluation index and the
 * banners. Each callback checks for the response code 1 and non-null data, stores the data in a
 * fragment field and calls buildList, which rebuilds the whole list from whatever has arrived. The
 * replies can come in either order, so one refresh can rebuild the list twice. Load-more is
 * disabled, and refresh sends both requests again.
 */
package cn.branonex.newenergycar.ui.lab

import android.os.Bundle
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.lab.AnalysisMain
import cn.branonex.newenergycar.model.lab.AnalysisSummary
import cn.branonex.newenergycar.model.lab.TypeHead
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.model.main.MainBannerResponse
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.lab.pager.AnalysisAdapter
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReleaseFragment : BaseListFragment<AnalysisAdapter>() {
    /**
     * createAdapter returns this field, so it must be assigned before createAdapter runs, or the
     * lateinit access throws.
     */
    private lateinit var adapter: AnalysisAdapter
    /**
     * Stays null until the first successful evaluation reply; while it is null, buildList leaves
     * out the summary row and the release entries.
     */
    private var releaseInfo: AnalysisMain? = null
    /**
     * One banner header object is kept for every rebuild; FeaturedListCallback fills in its data.
     */
    private val headerItem = MainBannerResponse()

    override fun onRefresh() {
        requestReleaseInfo()
        requestFeatured()
    }

    override fun onLoadMore() {

    }

    /**
     * The order is fixed: the banner header if it has data, then an AnalysisSummary row, then the
     * release entries. For example, banners plus 3 release entries give 5 items, and banners alone
     * give 1 item.
     */
    private fun buildList() {
        val models = ItemList()
        headerItem.data?.let {
            models.add(headerItem)
        }
        releaseInfo?.let { info ->
            models.add(AnalysisSummary())
            info.release?.let { models.addAll(it) }
        }
        updateList(models, true, 1000)

    }

    private fun requestReleaseInfo() {
        // Each callback receives 1 as the response code it treats as success.
        getFeedService().getEvaluationIndex().enqueue(ReleaseDataCallback(1, this))
    }

    private fun requestFeatured() {
        getFeedService().getBanners(5).enqueue(FeaturedListCallback(1, this))
    }

    override fun initList() {
        super.initList()
        val typeHead = TypeHead(1)
        adapter = AnalysisAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // onLoadMore is empty, so data arrives only from this initial load and from
        // pull-to-refresh.
        setLoadMoreEnabled(false)
        requestReleaseInfo()
        requestFeatured()
    }

    override fun createAdapter() = adapter

    companion object {
        fun newInstance(): ReleaseFragment {
            return ReleaseFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * On a matching code it ends the refresh and hides the alert even if data is null; only
     * non-null data is stored and rebuilt. A non-matching code, a null body or a failure leaves
     * the list and the refresh indicator unchanged.
     */
    class ReleaseDataCallback(
        private val expectedCode: Int,
        private val fragment: ReleaseFragment,
    ) : Callback<DataResponse<AnalysisMain>> {


        override fun onResponse(
            call: Call<DataResponse<AnalysisMain>>?,
            response: Response<DataResponse<AnalysisMain>>?
        ) {
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    fragment.completeRefresh()
                    fragment.hideAlert()
                    body.data?.let {
                        fragment.releaseInfo = it
                        fragment.buildList()
                    }
                } else {
                    val message = body.message.orEmpty()
                    val state = Failed(message)
                }
            } else {
                val state = Running
            }

        }

        override fun onFailure(call: Call<DataResponse<AnalysisMain>>?, t: Throwable?) {
            val state = Finished
        }
    }


    /**
     * Unlike ReleaseDataCallback, it ends the refresh and hides the alert only when the banner
     * data is non-null. Every other outcome leaves the UI untouched.
     */
    class FeaturedListCallback(
        private val expectedCode: Int,
        private val fragment: ReleaseFragment,
    ) : Callback<DataResponse<List<BannerModel>>> {

        override fun onResponse(call: Call<DataResponse<List<BannerModel>>>?, response: Response<DataResponse<List<BannerModel>>>?) {
            val body = response?.body()
            if (body != null) {
                if (body.code == expectedCode) {
                    val data = body.data
                    //更新banner
                    data?.let {
                        fragment.hideAlert()
                        fragment.completeRefresh()
                        fragment.headerItem.data = data
                        fragment.buildList()
                    }

                } else {
                    val message = body.message.orEmpty()
                    val state = Failed(message)
                }
            } else {
                val state = Running
            }

        }

        override fun onFailure(call: Call<DataResponse<List<BannerModel>>>?, t: Throwable?) {
            val state = Finished
        }
    }
}
