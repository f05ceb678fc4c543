/*
 * Loads a paged three-column grid of car photos for one series, 21 per request, and opens a photo
 * viewer on tap. The type, color and image filters come from the arguments, and a CarPicEvent can
 * replace type and color, which restarts from the first page. PhotoListCallback writes each result
 * back into the fragment. It keeps `photos` as the accumulated list for the viewer, hands the new
 * items to updateList and stores the server's next page token in `page`. EventBus registration in
 * initData pairs with unregistration in onDestroy.
 */
package cn.branonex.newenergycar.ui.cartype

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.model.CarPicModel
import cn.branonex.baojia.ui.CarShowPhotoActivity
import cn.branonex.newenergycar.event.CarPicEvent
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.car.CarDetailPicCategoryItem
import cn.branonex.newenergycar.model.car.CarDetailPicItem
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.cartype.selectlist.FooterFragment
import cn.branonex.newenergycar.ui.main.divider.SpacingItemDecoration
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getBaseService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarPhotoFragment : BaseListFragment<FooterFragment>() {

    private var seriesId: String? = null

    private var typeId: String? = null

    private var colorId: String? = null

    private var imageId: String? = null

    /**
     * Page token sent with each request: null before the first response, FIRST_PAGE_POS after
     * refresh or a filter change, otherwise the value the server returned last.
     */
    private var page: String? = null

    /**
     * The adapter reports a tapped cell by its position, which itemClick uses as an index into
     * photos.
     */
    private val photoAdapter = FooterFragment(::itemClick)

    /**
     * Mirrors the loaded items in order, so a grid position maps straight to the picture at the
     * same index.
     */
    private var photos = mutableListOf<CarDetailPicItem>()

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val manager = GridLayoutManager(activity, 3)
        // Adds 5dp spacing between the grid cells.
        recyclerView.addItemDecoration(SpacingItemDecoration(dipToPxInt(5), 0))
        return manager
    }

    override fun onRefresh() {
        page = BaseListFragment.FIRST_PAGE_POS
        loadPhotos()
    }

    private fun loadPhotos() {
        // Without a series id no request is made and the list stays as it is.
        seriesId?.let {
            getBaseService
                .getCategoryImageList(it,
                    typeId,
                    colorId,
                    imageId,
                    page, 21)
                .enqueue(PhotoListCallback(1, this))
        }
    }

    /**
     * A response counts as success only when its code equals expectedCode, which the fragment
     * passes as 1.
     */
    class PhotoListCallback(
        private val expectedCode: Int,
        private val fragment: CarPhotoFragment
    ) : Callback<DataResponse<CarDetailPicCategoryItem>> {

        override fun onFailure(call: Call<DataResponse<CarDetailPicCategoryItem>>?, t: Throwable?) {
            NetworkState.Finished
            fragment.showResult(if (fragment.page == null) true else false, null, null)
        }

        override fun onResponse(call: Call<DataResponse<CarDetailPicCategoryItem>>?,
                       response: Response<DataResponse<CarDetailPicCategoryItem>>?) {
            val entity = response?.body()
            when {
                entity != null -> {
                    if (entity.code != expectedCode) {
                        // An empty or missing server message falls back to the default error text.
                        val message = entity.message?.takeIf { it.isNotEmpty() }
                                ?: "服务器异常，无法获取数据"
                        NetworkState.Failed(message)
                        fragment.showResult(if (fragment.page == null) true else false, null, null)
                    } else {
                        val response = entity as DataResponse<CarDetailPicCategoryItem>
                        fragment.hideAlert()
                        fragment.completeRefresh()
                        val data = response.data
                        val feedList = data?.list
                        if (feedList != null) {
                            val newItems = ItemList()
                            newItems.addAll(feedList)
                            // `page` still holds the token used for this request, because it is
                            // overwritten only below. The first page replaces photos and later
                            // pages extend it. On the very first load `page` is null, so the items
                            // are appended to the still empty list.
                            if (fragment.page == BaseListFragment.FIRST_PAGE_POS) {
                                fragment.photos = feedList.toMutableList()
                            } else {
                                fragment.photos.addAll(feedList)
                            }
                            fragment.updateList(newItems, if (fragment.page == null) true else false, 21)
                        }

                        // The next token is stored only when the server sends one; otherwise the
                        // next load repeats the same token.
                        data?.page?.let {
                            fragment.page = it
                        }
                    }
                }
                else -> {
                    // A null body, such as from an error status, ends in the same showResult call
                    // as a failed request.
                    NetworkState.Running
                    fragment.showResult(if (fragment.page == null) true else false, null, null)
                }
            }
        }
    }

    override fun onLoadMore() {
        loadPhotos()
    }

    override fun initList() {
        super.initList()
        val bundle = arguments
        if (bundle != null) {
            seriesId = bundle.getString("car_series_id")
            colorId = bundle.getString("car_color")
            imageId = bundle.getString("car_image_id")
            typeId = bundle.getString("car_type_id")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: CarPicEvent) {
        // Only type and color change; seriesId and imageId keep their argument values.
        typeId = event.carId
        colorId = event.colorId
        page = BaseListFragment.FIRST_PAGE_POS
        // The loading overlay covers the old photos until the callback hides it.
        showAlertLoading()
        loadPhotos()
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The first request goes out with a null page token.
        loadPhotos()
    }

    override fun createAdapter(): FooterFragment {
        return photoAdapter
    }

    private fun itemClick(position: Int) {
        // Rebuilds the whole viewer list on each tap, with the sizes turned into strings, so the
        // viewer can page through every loaded photo from the tapped one.
        val pictures = ArrayList<CarPicModel>()
        photos.forEach {
            val pic = CarPicModel()
            pic.setHighSize(it.highSize.toString())
            pic.setUrl(it.url)
            pic.setLowSize(it.lowSize.toString())
            pictures.add(pic)
        }
        CarShowPhotoActivity.startPhotoViewer(activity, pictures, position, typeId, pictures.size.toString(), 2, typeId)
    }

    companion object Builder {

        /**
         * Only imageId and series are non-null; typeId and colorId may be null and are then sent
         * as null filters.
         */
        fun newInstance(series: String,
                        typeId: String?,
                        colorId: String?,
                        imageId: String): CarPhotoFragment {

            val bundle = Bundle()
            bundle.putString("car_color", colorId)
            bundle.putString("car_image_id", imageId)
            bundle.putString("car_series_id", series)
            bundle.putString("car_type_id", typeId)
            return CarPhotoFragment().apply {
                arguments = bundle
            }
        }
    }
}
