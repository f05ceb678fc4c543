/*
 * Shows the user's favourited cars as a paged list that is loaded through a cursor. Each load
 * passes the current cursor pos to FavoriteCarViewModel. The observer on its favoriteCar LiveData
 * then fills the list, chooses an empty or retry state, and stores the next cursor. Refresh clears
 * the cursor, so the next response is handled as a first page.
 */
package cn.branonex.newenergycar.ui.user.collection

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.branonex.newenergycar.extra.livedata.LiveDataObserver
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.browsing.FavoriteCar
import cn.branonex.newenergycar.state.NetworkState
import cn.branonex.newenergycar.state.ResultWrapper
import cn.branonex.newenergycar.ui.user.item.UserRecommendAdapter
import cn.branonex.newenergycar.viewmodel.car.FavoriteCarViewModel
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.support.cllistfragment.BaseListFragment

class FavoriteListFragment : BaseListFragment<UserRecommendAdapter>() {

    companion object {
        fun newInstance(): FavoriteListFragment {
            val args = Bundle()
            val fragment = FavoriteListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val adapter = UserRecommendAdapter()
    private lateinit var mFavoriteViewModel: FavoriteCarViewModel
    /**
     * Paging cursor taken from the last response. Null means the next result is a first page,
     * which decides the empty-state handling and what updateList is told.
     */
    private var pos: String? = null

    override fun createAdapter(): UserRecommendAdapter {
        return adapter
    }

    override fun initData(arguments: Bundle?) {

        mFavoriteViewModel = ViewModelProviders.of(this).get(FavoriteCarViewModel::class.java)

        mFavoriteViewModel.favoriteCar.observe(this, LiveDataObserver { it: ResultWrapper<DataResponse<FavoriteCar>, NetworkState> ->

            completeRefresh()
            hideAlert()

            val showEmpty = pos == null
            val data = ItemList()
            val list = it.data?.data?.dataList
            if (list != null) {
                data.addAll(list)
            }
            updateList(data, showEmpty, mFavoriteViewModel.pageSize)

            if (showEmpty && data.isEmpty()) {
                showEmptyError("还没有关注")
            }

            // A failed first page shows the error screen. A failed later page keeps the rows
            // already shown and offers a load-more retry instead.
            if (it.state is NetworkState.Failed) {
                if (showEmpty) {
                    showEmptyError("服务器打瞌睡")
                } else
                    showLoadMoreRetry()
            }

            // Kept for the next loadFavorites call, so onLoadMore asks for the page that follows
            // this one.
            pos = it.data?.data?.pos

        })

        loadFavorites()
    }

    override fun onLoadMore() {
        loadFavorites()
    }

    override fun onRefresh() {
        pos = null
        loadFavorites()
    }

    private fun loadFavorites() {
        mFavoriteViewModel.setCarId(pos)
    }
}
