/*
 * Shows StudioModel items from the core service's getRoomList call in a list fragment that sets
 * its title on start. initData and onRefresh each enqueue that call with one of two nested
 * callbacks whose handling is the same. A callback treats the response code it was built with as
 * success and prepends the returned data. Any other code, a missing body or a transport failure
 * hides the loading view and passes a message to showLoadMoreError.
 */
package cn.branonex.newenergycar.ui.forum

import android.os.Bundle
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.forum.StudioModel
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.ui.ContainerActivity.ToolbarHost
import cn.branonex.newenergycar.ui.forum.topic.ForumNoticeAdapter
import cn.branonex.newenergycar.utils.getCoreService
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists albums from getAlbumList. initData and onRefresh each send the same request with their own
 * callback, so two responses can each prepend items.
 */
class AlbumListFragment : BaseListFragment<ForumNoticeAdapter>(), ToolbarHost {

    override fun onLoadMore() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("专辑列表")
        // The call is asynchronous, so the list is filled later from the callback; 1 is the
        // response code that counts as success.
        getCoreService().getRoomList().enqueue(AlbumListCallback(1, this, this))
    }

    override fun onRefresh() {
        getCoreService().getRoomList().enqueue(AlbumListRetryCallback(1, this, this))
    }

    override fun createAdapter(): ForumNoticeAdapter {
        return ForumNoticeAdapter()
    }

    /**
     * Keeps the fragment to update until the call finishes, and code is the success value that
     * body.code must match.
     */
    private class AlbumListCallback(private val code: Int,
                                    private val fragment: AlbumListFragment,
                                    host: AlbumListFragment) : Callback<DataResponse<List<StudioModel>>> {

        override fun onResponse(call: Call<DataResponse<List<StudioModel>>>?, response: Response<DataResponse<List<StudioModel>>>?) {
            // A null response and a null body both go to the else branch, so a non-2xx reply,
            // whose body Retrofit leaves null, is handled like a missing body.
            val body = response?.body()
            if (body != null) {
                // For example, with code 1, a body with code 1 has its data prepended to the list,
                // while a body with code 0 goes to the error path below.
                if (body.code == code) {
                    fragment.hideLoading()

                    val items = ItemList()
                    // data is asserted non-null, so a success code with null data throws here.
                    items.addAll(body.data!!)
                    fragment.prependItems(items)
                    return
                }
                // A null or empty server message gives the fixed fallback text, and a non-empty
                // message is shown as it is.
                val message = body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                NetworkState.Failed(message)
                fragment.hideLoading()
                fragment.showLoadMoreError(message)
                return
            } else {
                // With state set to Running, the check below passes, so a missing body ends with
                // the 非运营人员 message once loading is hidden.
                val state: NetworkState = NetworkState.Running
                fragment.hideLoading()
                if (state !is NetworkState.Failed) {
                    fragment.showLoadMoreError("非运营人员")
                    return
                }
            }
            // This is reached when the body is missing and the state is Failed.
            fragment.showLoadMoreError("网络错误")
        }

        override fun onFailure(call: Call<DataResponse<List<StudioModel>>>?, e: Throwable?) {
            // Retrofit calls this on transport errors, and because the state is built as Failed,
            // the 网络错误 message is shown.
            val state: NetworkState = NetworkState.Failed("网络错误")
            fragment.hideLoading()
            if (state is NetworkState.Failed) {
                fragment.showLoadMoreError("网络错误")
            } else {
                fragment.showLoadMoreError("非运营人员")
            }
        }

    }

    /**
     * This has the same handling as AlbumListCallback and serves the request sent from onRefresh.
     */
    private class AlbumListRetryCallback(private val code: Int,
                                    private val fragment: AlbumListFragment,
                                    host: AlbumListFragment) : Callback<DataResponse<List<StudioModel>>> {

        override fun onResponse(call: Call<DataResponse<List<StudioModel>>>?, response: Response<DataResponse<List<StudioModel>>>?) {
            val body = response?.body()
            if (body != null) {
                if (body.code == code) {
                    fragment.hideLoading()
                    val items = ItemList()
                    // This applies the same non-null assertion on data as the initData callback,
                    // so null data with a success code throws.
                    items.addAll(body.data!!)
                    fragment.prependItems(items)
                    return
                }
                val message = body.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                NetworkState.Failed(message)
                fragment.hideLoading()
                fragment.showLoadMoreError(message)
                return
            } else {
                val state: NetworkState = NetworkState.Running
                fragment.hideLoading()
                if (state !is NetworkState.Failed) {
                    fragment.showLoadMoreError("非运营人员")
                    return
                }
            }
            fragment.showLoadMoreError("网络错误")
        }

        override fun onFailure(call: Call<DataResponse<List<StudioModel>>>?, e: Throwable?) {
            val state: NetworkState = NetworkState.Failed("网络错误")
            fragment.hideLoading()
            if (state is NetworkState.Failed) {
                fragment.showLoadMoreError("网络错误")
            } else {
                fragment.showLoadMoreError("非运营人员")
            }
        }
    }

    companion object {

    }
}
